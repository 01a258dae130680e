/*
 * Preference page that lists the configured emulators by name, with Add, Edit and Remove buttons.
 * init loads the stored entries into entryList, which is edited only in memory. Add and Edit go
 * through DeviceEmulatorDialog via editDialog, and every change rebuilds the table from the list.
 * Nothing is stored until performOk writes the list back with DeviceEmulatorPreference.setEntries,
 * so cancelling the page drops the edits.
 */
package com.ibm.pvctools.deviceemulator;

import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The main page of the preference page.
 */
public class DeviceEmulatorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	DeviceEmulatorPreferenceUtil util;
	protected Table emulatorTable;
	protected Button addButton, editButton, removeButton;
	/**
	 * Holds Entry objects in table order; row i of emulatorTable shows entry i. The button
	 * handlers rely on this when they use the selection index.
	 */
	protected List entryList;

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		Logger.println(Logger.INFO, this, "DeviceEmulatorPreferencePage.createContents - begin");
		Composite comp = util.createGridComposite(parent, 2, true, true);	
		util.createLabel(comp, DeviceEmulatorPlugin.getResourceStr("Label_Emulators"), 2);
		emulatorTable = util.createTable(comp);
		emulatorTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableButtons();
			}
		}	);
		WorkbenchHelp.setHelp(emulatorTable, ContextIds.DEVEML_ENTRY_TABLE_ID);

		Composite buttonComp = util.createGridComposite(comp, 1, false, true);	
		// Replaces the layout set by createGridComposite with a one-column GridLayout that has
		// zero margins.
		GridLayout layout = new GridLayout();
		layout.marginHeight= 0;
		layout.marginWidth= 0;
		buttonComp.setLayout(layout);

		addButton = util.createPushButton(buttonComp, DeviceEmulatorPlugin.getResourceStr("Label_Add"));
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The blank entry is added only if the dialog is confirmed with a non-empty name.
				Entry entry = new Entry("","","");
				if (editDialog(entry)) {
					entryList.add(entry);
					updateEmulatorTable();
				}
			}
		}
		);
		
		editButton = util.createPushButton(buttonComp, DeviceEmulatorPlugin.getResourceStr("Label_Edit"));
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = emulatorTable.getSelectionIndex();
				// The selection index is -1 when no row is selected.
				if (index > -1) {
					Entry entry = (Entry) entryList.get(index);
					if (editDialog(entry)) {
						updateEmulatorTable();
					}
				}
			}
		}
		);

		removeButton = util.createPushButton(buttonComp, DeviceEmulatorPlugin.getResourceStr("Label_Remove"));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = emulatorTable.getSelectionIndex();
				if (index > -1) {
					entryList.remove(index);
					updateEmulatorTable();
				}
			}
		}
		);

		// Fills the table; with no row selected yet, this leaves Edit and Remove disabled.
		updateEmulatorTable(); 
		Logger.println(Logger.INFO, this, "DeviceEmulatorPreferencePage.createContents - end");
		return comp;
	}

	boolean editDialog(Entry entry) {
		DeviceEmulatorDialog dialog = new DeviceEmulatorDialog(this.getShell(), null);
		dialog.setName(entry.getName());
		dialog.setLocation(entry.getLocation());
		dialog.setParameter(entry.getParameter());
		// Confirming with an empty name counts as cancel: the entry keeps its old values and false
		// is returned.
		if (dialog.open() == Window.OK && !dialog.getName().equals("")) {
			entry.setName(dialog.getName());
			entry.setLocation(dialog.getLocation());
			entry.setParameter(dialog.getParameter());
			return true;
		}	
		return false;
	}

	void enableButtons() {
		if (emulatorTable.getSelectionIndex() != -1) {
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else {
			// no emulator selected, so set the buttons to false
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}
	
	/**
	 * Update the contents of the table.
	 */
	protected void updateEmulatorTable() {
		// Rebuilding drops the selection, so enableButtons ends with Edit and Remove disabled.
		emulatorTable.removeAll();
		int size = entryList.size();
		for (int i = 0; i < size; i++) {
			TableItem item = new TableItem(emulatorTable, 0);
			item.setText(0, ((Entry) entryList.get(i)).getName());
		}
		enableButtons();
	}

	/**
	 * Initializes this preference page for the given workbench.
	 * This method is called automatically as the preference page is being created
	 * and initialized. Clients must not call this method.
	 *
	 * @param workbench the workbench
	 */
	public void init(IWorkbench workbench) {
		// Runs before createContents, so util and entryList exist when the controls are built.
		// getEntries reads slots 0, 1, 2 and so on, stopping at the first empty name or after 100.
		entryList = DeviceEmulatorPreference.getEntries();
		util = new DeviceEmulatorPreferenceUtil();
	}

	protected void performDefaults() {
		// Clears only the in-memory list; the stored entries are removed when OK is pressed.
		entryList.clear();
		updateEmulatorTable(); 
		super.performDefaults();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Writes entry i to slot i, then resets the following stored slots up to the first empty
		// name. For example, with three entries stored and one removed, slots 0 and 1 are
		// rewritten and slot 2 is reset.
		DeviceEmulatorPreference.setEntries(entryList);
		return true;
	}

}

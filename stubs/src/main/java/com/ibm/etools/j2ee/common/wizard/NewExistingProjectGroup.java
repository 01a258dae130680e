// Stand-in for the host's group that picks a new project (by name) or an existing one (from the
// projects with the included natures).
package com.ibm.etools.j2ee.common.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A label, then "New" with a name field and "Existing" with a combo of projects; "New" is
 * selected at first.
 */
public class NewExistingProjectGroup {
	private final Composite parent;
	private final List listeners = new ArrayList();
	private String label = "";
	private boolean existingEditable;
	private String[] includeNatures = new String[0];
	private Button newRadio;
	private Button existingRadio;
	private Text newNameField;
	private Combo existingCombo;
	private boolean filling;

	public NewExistingProjectGroup(Composite parent, int style, boolean showLocation) {
		this.parent = parent;
	}

	public void setRadiosLabelValue(String value) {
		label = value;
	}

	public void setExistingProjectFieldEditable(boolean editable) {
		existingEditable = editable;
	}

	/**
	 * The kind of project selection dialog; the stand-in lists the projects in the combo.
	 */
	public void setSelectionDialogType(int type) {
	}

	/**
	 * The existing projects offered have all these natures.
	 */
	public void setIncludeNatures(String[] natures) {
		includeNatures = natures;
		if (existingCombo != null)
			fillProjects();
	}

	/**
	 * Which J2EE levels the group shows; the stand-in shows none.
	 */
	public void setShowJ2EELevels(int levels) {
	}

	public void addNewExistingProjectGroupListener(NewExistingProjectGroupListener listener) {
		listeners.add(listener);
	}

	public void createPartControl() {
		Composite group = new Composite(parent, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label title = new Label(group, SWT.NONE);
		title.setText(label);
		GridData span = new GridData();
		span.horizontalSpan = 2;
		title.setLayoutData(span);
		newRadio = new Button(group, SWT.RADIO);
		newRadio.setText("New");
		newRadio.setSelection(true);
		newNameField = new Text(group, SWT.BORDER);
		newNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		existingRadio = new Button(group, SWT.RADIO);
		existingRadio.setText("Existing");
		existingCombo = new Combo(group, existingEditable ? SWT.DROP_DOWN : SWT.READ_ONLY);
		existingCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		existingCombo.setEnabled(false);
		fillProjects();
		newNameField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				for (int i = 0; i < listeners.size(); i++)
					((NewExistingProjectGroupListener) listeners.get(i)).projectNameModified(e);
			}
		});
		existingCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				for (int i = 0; i < listeners.size() && !filling; i++)
					((NewExistingProjectGroupListener) listeners.get(i)).existingProjectNameModified(e);
			}
		});
		newRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!newRadio.getSelection())
					return;
				newNameField.setEnabled(true);
				existingCombo.setEnabled(false);
				for (int i = 0; i < listeners.size(); i++)
					((NewExistingProjectGroupListener) listeners.get(i)).newProjectRadioSelected(e);
			}
		});
		existingRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!existingRadio.getSelection())
					return;
				newNameField.setEnabled(false);
				existingCombo.setEnabled(true);
				for (int i = 0; i < listeners.size(); i++)
					((NewExistingProjectGroupListener) listeners.get(i)).existingProjectRadioSelected(e);
			}
		});
	}

	private void fillProjects() {
		filling = true;
		existingCombo.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			boolean all = true;
			for (int j = 0; j < includeNatures.length && all; j++) {
				try {
					all = projects[i].hasNature(includeNatures[j]);
				} catch (CoreException e) {
					all = false;
				}
			}
			if (all)
				existingCombo.add(projects[i].getName());
		}
		filling = false;
	}

	public boolean getNewProjectRadioSelected() {
		return newRadio.getSelection();
	}

	public String getNewProjectName() {
		return newNameField.getText();
	}

	public String getExistingProjectName() {
		return existingCombo.getText();
	}
}

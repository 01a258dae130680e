/*
 * Builds a form section for editing a list of class path strings. The widgets never edit the list
 * themselves; each button calls the editor stored by createStringSharedLibEntryUI. The list
 * changes only when initializeStringSharedLibEntry supplies entries, which showEntries then
 * displays, keeping the selected row where it still exists. Entries given before the widgets exist
 * are held in the field and shown once the section is built.
 */
package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The section that edits the class path entries of a shared library: the list of entries, a field
 * for a new entry and the buttons Add, Remove, Up and Down. Each change goes to the
 * IStringSharedLibEntryEditor; the list shows what initializeStringSharedLibEntry last gave.
 */
public class StringSharedLibEntryUI
{
	protected Shell shell;
	protected String title;
	protected String description;
	protected IStringSharedLibEntryEditor editor;
	/**
	 * Starts empty so that showEntries has a list to show before any entries are given.
	 */
	protected java.util.List entries = new java.util.ArrayList();

	protected List entryList;
	protected Text entryText;

	public StringSharedLibEntryUI(Shell shell, String title, String description)
	{
		this.shell = shell;
		this.title = title;
		this.description = description;
	}

	public void createStringSharedLibEntryUI(Composite parent, IStringSharedLibEntryEditor editor)
	{
		// Stored before the buttons are made, because their listeners read it through the outer
		// instance.
		this.editor = editor;
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		Composite section = factory.createSectionComposite(parent, title, description);
		Composite composite = factory.createComposite(section);
		GridLayout layout = new GridLayout();
		// Two columns: the list sits on the left beside Remove, Up and Down, and the text field
		// sits below it beside Add.
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		entryList = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Spanning three rows keeps the list level with its three buttons.
		data.verticalSpan = 3;
		data.heightHint = 80;
		entryList.setLayoutData(data);
		createButton(factory, composite, "L-WPSSharedLibRemove", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// With no selection the index is -1 and nothing is removed.
				int index = entryList.getSelectionIndex();
				if (index >= 0)
					StringSharedLibEntryUI.this.editor.removeClasspathEntry(entryList.getItem(index));
			}
		});
		createButton(factory, composite, "L-WPSSharedLibUp", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				move(-1);
			}
		});
		createButton(factory, composite, "L-WPSSharedLibDown", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				move(1);
			}
		});

		entryText = factory.createText(composite, "");
		entryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createButton(factory, composite, "L-WPSSharedLibAdd", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// an empty entry is no class path entry: nothing is added
				String entry = entryText.getText().trim();
				if (entry.length() == 0)
					return;
				StringSharedLibEntryUI.this.editor.addClasspathEntries(new String[] {entry});
				// The field is cleared only after a non-empty entry was handed to the editor.
				entryText.setText("");
			}
		});
		showEntries();
	}

	protected void createButton(FormWidgetFactory factory, Composite parent, String key, SelectionAdapter listener)
	{
		Button button = factory.createButton(parent, WPSDebugPlugin.getResourceStr(key), SWT.PUSH);
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
		button.addSelectionListener(listener);
	}

	/**
	 * Swaps the selected entry with its neighbour before (-1) or after (1), and keeps it selected.
	 */
	protected void move(int offset)
	{
		int index = entryList.getSelectionIndex();
		// For example, the first row with offset -1 gives -1, and the last row with offset 1
		// equals the item count; both return without a call.
		if (index < 0 || index + offset < 0 || index + offset >= entryList.getItemCount())
			return;
		// The editor always gets the lower index first; for example, row 2 moved up (offset -1)
		// becomes swap(1, 2).
		editor.swapClasspathEntries(Math.min(index, index + offset), Math.max(index, index + offset));
		// The new row is selected here, so a following showEntries keeps the moved entry selected.
		entryList.select(index + offset);
	}

	/**
	 * The entries (String) to show.
	 */
	public void initializeStringSharedLibEntry(java.util.List entries)
	{
		// The list is held as given; showEntries reads it on every refresh.
		this.entries = entries;
		showEntries();
	}

	protected void showEntries()
	{
		// Before the section is built, or after it is disposed, there is nothing to draw; the
		// entries stay stored.
		if (entryList == null || entryList.isDisposed())
			return;
		// The selection is read before setItems and applied again only if it is still within the
		// new item count. For example, row 3 selected when the list shrinks to 3 items leaves
		// nothing selected.
		int index = entryList.getSelectionIndex();
		entryList.setItems((String[]) entries.toArray(new String[entries.size()]));
		if (index >= 0 && index < entryList.getItemCount())
			entryList.select(index);
	}
}

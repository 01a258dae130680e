/*
 * Lets the user pick one of five fixed markup names from a read-only combo and accepts it only if
 * it is known and no node in markupList already has that "name". createDialogArea fills the combo
 * and preselects the first unused name. Each change runs updateMarkupInfo, which gets the
 * description from getMarkupInfo and checks for conflicts with isUsedMarkup, then sets the info
 * text and whether OK is enabled. createContents repeats that check once the button bar exists,
 * and the result is left in the public selectedMarkup field.
 */
package com.ibm.pvctools.portletapplicationedit.dialogs;

import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewMarkupDialog extends SelectionDialog implements
		CommonPortletConstants {
	protected NodeList markupList;

	protected Combo markupName;

	protected Text markupInfo;

	public String selectedMarkup;

	/**
	 * Order here fixes both the combo order and which unused name is chosen by default.
	 */
	static final String[] allMarkups = { "html", "chtml", "wml", "pda", "vxml" };

	public NewMarkupDialog(Shell shell, NodeList markupList) {
		super(shell);
		this.markupList = markupList;
	}

	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		updateMarkupInfo();
		return control;
	}

	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null) {
			shell = this.createShell();
		}
		shell.setText(ResourceHandler.getString("MARKUP_EDIT_TITLE_UI_"));

		Composite top = new Composite(parent, SWT.NONE);
		GridData grData = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(grData);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		top.setLayout(layout);
		WorkbenchHelp.setHelp(top,
				"com.ibm.pvctools.portletapplicationedit.portletx3100");

		Label label = new Label(top, SWT.NONE);
		label.setText(ResourceHandler.getString("MARKUP__UI_"));
		// Read-only, so the text is either empty or one of the names added below.
		markupName = new Combo(top, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		markupName.setLayoutData(grData);
		Group group = new Group(top, SWT.NONE);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		grData.widthHint = 400;
		grData.horizontalSpan = 2;
		group.setLayoutData(grData);
		group.setLayout(new GridLayout());
		group.setText(ResourceHandler.getString("MARKUP_INFO_UI_"));
		markupInfo = new Text(group, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		markupInfo.setLayoutData(grData);

		markupName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				updateMarkupInfo();
			}
		});

		// Example: if html and chtml are already used, defIndex ends at 2 and "wml" is selected.
		// If all five are used, nothing is selected, the text stays empty and OK stays disabled.
		int defIndex = -1;
		for (int i = 0; i < allMarkups.length; i++) {
			String s = allMarkups[i];
			markupName.add(s);
			if (defIndex < 0 && !isUsedMarkup(s)) {
				defIndex = i;
			}
		}
		if (defIndex >= 0) {
			markupName.select(defIndex);
		}

		return top;
	}
	
	/**
	 * Linear scan with an exact, case-sensitive match; an empty list means nothing is used.
	 */
	protected boolean isUsedMarkup(String name) {
		boolean isUsed = false;
		for (int i = 0; i < markupList.getLength(); i++) {
			Node e = markupList.item(i);
			if (PortletTreeCotentProvider.getAttrValue(e, "name").equals(name)) {
				isUsed = true;
				break;
			}
		}
		return isUsed;
	}

	protected void updateMarkupInfo() {
		markupName.getText();
		selectedMarkup = markupName.getText();
		StringBuffer info = new StringBuffer();
		boolean ok = false;
		if (selectedMarkup.length() > 0) {
			ok = getMarkupInfo(selectedMarkup, info);
			if (ok) {
				if (isUsedMarkup(selectedMarkup)) {
					// Drops the description so only the in-use error shows.
					info.setLength(0);
					info.append(ResourceHandler.getString(
							"Error_markup_in_use_UI_",
							new String[] { selectedMarkup }));
					ok = false;
				}
			} else {
				info.append(ResourceHandler.getString(
						"Error_markup_invalid_UI_",
						new String[] { selectedMarkup }));
			}
		}
		markupInfo.setText(info.toString());
		Control okButton = getOkButton();
		if (okButton != null)
			okButton.setEnabled(ok);
	}

	/**
	 * Returns true only for a name in allMarkups, and then replaces the buffer's content with the
	 * text under a key built from the name, for example "MARKUP_INFO_wml_UI_". A null buffer just
	 * tests membership, and an unknown name leaves the buffer untouched.
	 */
	public static boolean getMarkupInfo(String name, StringBuffer sb) {
		boolean ok = false;
		for (int i = 0; i < allMarkups.length; i++) {
			if (name.equals(allMarkups[i])) {
				String key = "MARKUP_INFO_" + name + "_UI_";
				if (sb != null) {
					sb.setLength(0);
					sb.append(ResourceHandler.getString(key));
				}
				ok = true;
				break;
			}
		}
		return ok;
	}
}

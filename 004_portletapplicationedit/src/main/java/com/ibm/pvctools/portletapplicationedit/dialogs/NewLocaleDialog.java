/*
 * Shows a dialog where the user picks or types a locale string and accepts it only if it is valid
 * and not already used. createDialogArea builds the combo, filled from the Java runtime's
 * available locales, and a read-only info field, and runs updateLocaleInfo on every text change.
 * updateLocaleInfo checks the text with CommonUtil.getLocaleInfo and against the "locale"
 * attribute of each node in langList, then writes the description or error and sets whether OK is
 * enabled. The chosen text is left in the public selectedLocale field for the caller.
 */
package com.ibm.pvctools.portletapplicationedit.dialogs;

import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;
import com.ibm.pvctools.portlettools.CommonUtil;

import java.util.Locale;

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

public class NewLocaleDialog extends SelectionDialog implements
		CommonPortletConstants {
	/**
	 * Existing locale nodes; an exact match on their "locale" attribute marks a choice as already
	 * in use.
	 */
	protected NodeList langList;

	protected Combo localeName;

	protected Text localeInfo;

	public String selectedLocale;

	public NewLocaleDialog(Shell shell, NodeList langList) {
		super(shell);
		this.langList = langList;
	}

	/**
	 * The superclass builds both the dialog area and the button bar here, so validating afterwards
	 * leaves OK disabled while the combo is still empty.
	 */
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		updateLocaleInfo();
		return control;
	}

	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null) {
			shell = this.createShell();
		}
		shell.setText(ResourceHandler.getString("LOCALE_EDIT_TITLE_UI_"));

		Composite top = new Composite(parent, SWT.NONE);
		GridData grData = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(grData);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		top.setLayout(layout);
		WorkbenchHelp.setHelp(top,
				"com.ibm.pvctools.portletapplicationedit.portletx5100");

		Label label = new Label(top, SWT.NONE);
		label.setText(ResourceHandler.getString("LOCALE__UI_"));
		// Editable, so the user may type a string not in the list; entries use the
		// Locale.toString() form, such as "en_US".
		localeName = new Combo(top, SWT.BORDER | SWT.DROP_DOWN);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		localeName.setLayoutData(grData);
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			localeName.add(locales[i].toString());
		}

		Group group = new Group(top, SWT.NONE);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		grData.widthHint = 400;
		grData.horizontalSpan = 2;
		group.setLayoutData(grData);
		group.setLayout(new GridLayout());
		group.setText(ResourceHandler.getString("LOCALE_INFO_UI_"));
		localeInfo = new Text(group, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		grData = new GridData(GridData.FILL_HORIZONTAL);
		localeInfo.setLayoutData(grData);

		localeName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				updateLocaleInfo();
			}
		});

		return top;
	}

	/**
	 * Example: if a node's locale is "en_US" and the user types "en_US", getLocaleInfo succeeds,
	 * the node then matches, the in-use message replaces the description and OK is disabled. Empty
	 * text leaves the field blank and OK disabled.
	 */
	protected void updateLocaleInfo() {
		localeName.getText();
		selectedLocale = localeName.getText();
		StringBuffer info = new StringBuffer();
		boolean ok = false;
		if (selectedLocale.length() > 0) {
			ok = CommonUtil.getLocaleInfo(selectedLocale, info);
			if (ok) {
				for (int i = 0; i < langList.getLength(); i++) {
					Node e = langList.item(i);
					if (PortletTreeCotentProvider.getAttrValue(e, "locale")
							.equals(selectedLocale)) {
						// Clears the description getLocaleInfo appended, so only the error shows.
						info.setLength(0);
						info.append(ResourceHandler.getString(
								"Error_locale_in_use_UI_",
								new String[] { selectedLocale }));
						ok = false;
						break;
					}
				}
			} else {
				info.append(ResourceHandler.getString("Error_locale_invalid_UI_",
						new String[] { selectedLocale }));
			}
		}
		localeInfo.setText(info.toString());
		// The button is null until the button bar exists.
		Control okButton = getOkButton();
		if (okButton != null)
			okButton.setEnabled(ok);
	}
}

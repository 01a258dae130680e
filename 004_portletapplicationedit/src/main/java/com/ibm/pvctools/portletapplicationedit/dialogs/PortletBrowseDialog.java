/*
 * Lists the portlets in portletList by their "id" attribute in a table and lets the user choose
 * one not yet in use. A portlet counts as used when its id equals, ignoring case, the portlet ID
 * of any node in concreteList. actionList records this for each row and gates the OK button both
 * on selection and in createButtonsForButtonBar, which runs after the dialog area is built. The
 * initial row is currentPortlet or, if that is null, the first unused one. The chosen id is left
 * in the public selectedPortlet field.
 */
package com.ibm.pvctools.portletapplicationedit.dialogs;

import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.PortletapplicationeditPlugin;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortletBrowseDialog extends SelectionDialog {
	protected Table portletTable;

	protected Text displayName;

	protected NodeList portletList;

	protected NodeList concreteList;

	protected String currentPortlet;

	public String selectedPortlet;

	/**
	 * Parallel to the table rows and the portletList items; true means the row may be confirmed.
	 */
	protected boolean[] actionList;

	/**
	 * Read once here, so the table and actionList assume portletList keeps its length.
	 */
	protected int nPortlets;

	public PortletBrowseDialog(Shell shell, NodeList portletList,
			NodeList concreteList, String currentPortlet) {
		super(shell);
		this.currentPortlet = currentPortlet;
		this.portletList = portletList;
		this.concreteList = concreteList;
		this.nPortlets = portletList.getLength();
	}

	// create the dialog area
	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null) {
			shell = this.createShell();
		}
		shell.setText(ResourceHandler.getString("PORTLET_SELECT_TITLE_UI_"));

		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout());
		WorkbenchHelp.setHelp(top,
				"com.ibm.pvctools.portletapplicationedit.portletx4100");

		portletTable = new Table(top, SWT.BORDER | SWT.V_SCROLL
				| SWT.FULL_SELECTION);
		portletTable.setHeaderVisible(true);

		GridData grData = null;
		grData = new GridData(GridData.FILL_BOTH);
		grData.widthHint = 400;
		// Rows shown are clamped to 3..10. For example, 15 portlets with item height 20 give 10 *
		// 24 + 4 = 244 pixels, and one portlet gives 3 * 24 + 4 = 76.
		grData.heightHint = Math.min(Math.max(nPortlets, 3), 10)
				* (portletTable.getItemHeight() + 4) + 4;
		portletTable.setLayoutData(grData);

		TableColumn tc = null;

		tc = new TableColumn(portletTable, SWT.NONE);
		tc.setText(ResourceHandler.getString("PORTLET_SELECT_NAME_UI_"));
		tc.setWidth(200);

		tc = new TableColumn(portletTable, SWT.NONE);
		tc.setText(ResourceHandler.getString("STATUS_UI_"));
		tc.setWidth(200);

		actionList = new boolean[nPortlets];

		for (int i = 0; i < nPortlets; i++) {
			TableItem item = new TableItem(portletTable, SWT.NULL);
			actionList[i] = true;
			String e = PortletTreeCotentProvider.getAttrValue(portletList
					.item(i), "id");
			String stat = ResourceHandler.getString("STATUS_NOT_USED_UI_");
			int concrete_num = concreteList.getLength();
			for (int j = 0; j < concrete_num; j++) {
				String pname = PortletTreeCotentProvider
						.getPortletID(concreteList.item(j));
				if (e.equalsIgnoreCase(pname)) {
					stat = ResourceHandler.getString("STATUS_USED_UI_");
					actionList[i] = false;
					break;
				}
			}
			// Set before the comparison below, so the first unused portlet becomes the selected
			// row; if all are used, no row is selected.
			if (currentPortlet == null && actionList[i]) {
				currentPortlet = e;
			}
			item.setText(new String[] { e, stat });
			PortletapplicationeditPlugin plugin = PortletapplicationeditPlugin
					.getPlugin();
			item.setImage(plugin.getImage("portlet"));
			// The table is single-select, so if several ids match ignoring case, the last one ends
			// up selected and recorded.
			if (e.equalsIgnoreCase(currentPortlet)) {
				portletTable.setSelection(i);
				updateProperties(portletList.item(i));
			}
		}
		portletTable.showSelection();

		portletTable.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
			}

			// A used row still updates selectedPortlet, but OK is disabled for it.
			public void widgetSelected(SelectionEvent event) {
				int sel = portletTable.getSelectionIndex();
				updateProperties(portletList.item(sel));
				Control okButton = getOkButton();
				if (okButton != null)
					okButton.setEnabled(actionList[sel]);
			}
		});

		return top;
	}

	protected void updateProperties(Node n) {
		selectedPortlet = PortletTreeCotentProvider.getAttrValue(n, "id");
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// -1 when nothing is selected; the check before indexing keeps that value out of
		// actionList.
		int sel = portletTable.getSelectionIndex();
		Control okButton = getOkButton();
		if (okButton != null)
			okButton.setEnabled(sel >= 0 && actionList[sel]);
	}

}

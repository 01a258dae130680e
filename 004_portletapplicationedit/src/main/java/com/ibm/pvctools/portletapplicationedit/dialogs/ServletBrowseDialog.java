/*
 * Lists the servlets of a web application in a table and lets the user choose one that is not in
 * usedServlets, matched with equals. Selecting a row calls updateProperties, which records
 * selectedServlet and shows its class name and first URL pattern in read-only fields. actionList
 * marks the rows that may be confirmed; it enables OK on each selection and in
 * createButtonsForButtonBar, which runs after the table is built. The initial row is
 * currentServlet or, when that is null, the first unused servlet.
 */
package com.ibm.pvctools.portletapplicationedit.dialogs;

import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.pvctools.portletapplicationedit.PortletapplicationeditPlugin;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.WorkbenchHelp;

public class ServletBrowseDialog extends SelectionDialog {
	protected Table servletTable;
	
	protected Text servletClass;
	
	protected Text servletMapping;
	
	/**
	 * Taken from the web application in the constructor, with its size cached in nServlets; rows
	 * and actionList follow its order.
	 */
	protected List servletList = null;
	
	/**
	 * Servlets that are already taken; its size is read while the table is built, so it must not
	 * be null.
	 */
	protected List usedServlets;

	protected Servlet currentServlet;
	
	protected boolean [] actionList;
	
	protected int nServlets;
	
	public Servlet selectedServlet;
	
	public ServletBrowseDialog(Shell shell, WebApp app, List usedServlets, Servlet currentServlet) {
		super(shell);
		this.currentServlet = currentServlet;
		this.usedServlets = usedServlets;
		this.servletList = app.getServlets();
		nServlets = servletList.size();
	}

	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null) {
			shell = this.createShell();
		}
		shell.setText(ResourceHandler.getString("SERVLET_SELECT_TITLE_UI_"));
		
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout());
		WorkbenchHelp.setHelp(top, "com.ibm.pvctools.portletapplicationedit.portletx2100");
		
		servletTable = new Table(top, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		servletTable.setHeaderVisible(true);
		
		GridData grData = null;
		grData = new GridData(GridData.FILL_BOTH);
		grData.widthHint = 400;
		// Rows shown are clamped between 3 and 10, so with item height 18, two servlets give 3 *
		// 22 + 4 = 70 pixels.
		grData.heightHint = Math.min(Math.max(nServlets,3),10) * (servletTable.getItemHeight() + 4) + 4;
		servletTable.setLayoutData(grData);
		
		TableColumn tc = null;
		
		tc = new TableColumn(servletTable, SWT.NONE);
		tc.setText(ResourceHandler.getString("SERVLET_SELECT_NAME_UI_"));
		tc.setWidth(200);
		
		tc = new TableColumn(servletTable, SWT.NONE);
		tc.setText(ResourceHandler.getString("STATUS_UI_"));
		tc.setWidth(200);

		Group props = new Group(top, SWT.NONE);
		props.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		props.setLayout(new GridLayout());
		props.setText(ResourceHandler.getString("SERVLET_SELECT_INFO_UI_"));
		Label label = new Label(props, SWT.NONE);
		label.setText(ResourceHandler.getString("SERVLET_CLASS__UI_"));
		servletClass = new Text(props, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		servletClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label = new Label(props, SWT.NONE);
		label.setText(ResourceHandler.getString("SERVLET_MAPPING__UI_"));
		servletMapping = new Text(props, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		servletMapping.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		actionList = new boolean[nServlets];
		
		for (int i=0; i<nServlets; i++) {
			Servlet sp = (Servlet) servletList.get(i);
			TableItem item = new TableItem(servletTable, SWT.NULL);
			actionList[i] = true;
			String e = sp.getServletName();
			String stat = ResourceHandler.getString("STATUS_NOT_USED_UI_");
			int j, sz = usedServlets.size();
			for (j=0; j<sz; j++) {
				// Equality uses the servlet object's equals, not the name shown in the table.
				if (sp.equals(usedServlets.get(j))) {
					stat = ResourceHandler.getString("STATUS_USED_UI_");
					actionList[i] = false;
					break;
				}
			}
			// Done before the check below, so the first unused servlet gets selected when no
			// current servlet was given.
			if ( currentServlet == null && actionList[i]) {
				currentServlet = sp;
			}
			item.setText(new String [] {e, stat});
			PortletapplicationeditPlugin plugin = PortletapplicationeditPlugin.getPlugin();
			item.setImage(plugin.getImage("servlet"));
			if (sp.equals(currentServlet)) {
				servletTable.setSelection(i);
				updateProperties(sp);
			}
		}
		servletTable.showSelection();
		
		servletTable.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				
			}

			// Used rows still update the details and selectedServlet, but leave OK disabled.
			public void widgetSelected(SelectionEvent event) {
				int sel = servletTable.getSelectionIndex();
				Servlet sp = (Servlet) servletList.get(sel);
				updateProperties(sp);
				Control okButton = getOkButton();
				if (okButton != null) okButton.setEnabled(actionList[sel]);
			}});

		return top;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		int sel = servletTable.getSelectionIndex();
		Control okButton = getOkButton();
		// sel is -1 with no selection, and the short-circuit keeps it out of actionList.
		if (okButton != null) okButton.setEnabled(sel >= 0 && actionList[sel]);
	}

	/**
	 * Each field is filled in its own try block, so a failure in one still lets the other show.
	 */
	protected void updateProperties(Servlet ws) {
		selectedServlet = ws;
		try {
			ServletType servlet = (ServletType) ws.getWebType();
			servletClass.setText(servlet.getClassName());
		} catch (Exception e) {
			servletClass.setText("");
		}

		try {
			// Only the first mapping is shown; with no mappings, get(0) throws and the field is
			// cleared.
			ServletMapping sm = (ServletMapping) ws.getMappings().get(0);
			servletMapping.setText(sm.getUrlPattern());
		} catch (Exception e) {
			servletMapping.setText("");
		}
	}

}

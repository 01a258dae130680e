/*
 * A selection dialog that lists a web application's servlets in a table with a used or not-used
 * status and shows the class and first URL mapping of the selected one. The constructor captures
 * the servlet list, the list of servlets already in use and an optional current servlet.
 * createDialogArea builds the rows and records in actionList which rows may be chosen. The
 * selection listener and createButtonsForButtonBar both use this to enable OK. The caller reads
 * selectedServlet after the dialog closes.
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
import org.eclipse.swt.widgets.Button;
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
	protected Text servletClass, servletMapping;
	protected List servletList = null;
	protected List usedServlets;
	/**
	 * When no servlet is passed in, this becomes the first unused servlet, and that row is
	 * preselected.
	 */
	protected Servlet currentServlet;
	// true for each servlet that is not yet used and may be selected
	protected boolean[] actionList;
	/**
	 * Fixed at construction; row index, servletList index and actionList index all refer to the
	 * same servlet.
	 */
	protected int nServlets;
    /**
     * Set by every properties update, so it holds the last row shown, whether or not that servlet
     * is in use.
     */
    public Servlet selectedServlet;

	public ServletBrowseDialog(Shell shell, WebApp web_app, List usedList, Servlet curr) {
		super(shell);
		currentServlet = curr;
		usedServlets = usedList;
		servletList = web_app.getServlets();
		nServlets = servletList.size();

	}

	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null)
			shell = createShell();
		shell.setText(ResourceHandler.getString("SERVLET_SELECT_TITLE_UI_")); //$NON-NLS-1$
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout gl = new GridLayout();
		composite.setLayout(gl);
		WorkbenchHelp.setHelp(composite, "com.ibm.pvctools.portletapplicationedit.portletx2100"); //$NON-NLS-1$

		servletTable = new Table(composite, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);
		servletTable.setHeaderVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 400;
		// The height is clamped to between 3 and 10 rows of item height plus 4 pixels, plus a
		// 4-pixel margin. With 1 servlet it is sized for 3 rows, and with 25 servlets it is sized
		// for 10 rows and scrolls.
		data.heightHint = Math.min(Math.max(nServlets, 3), 10) * (servletTable.getItemHeight() + 4) + 4;
		servletTable.setLayoutData(data);

		TableColumn nameColumn = new TableColumn(servletTable, SWT.NONE);
		nameColumn.setText(ResourceHandler.getString("SERVLET_SELECT_NAME_UI_")); //$NON-NLS-1$
		nameColumn.setWidth(200);
			
		TableColumn statusColumn = new TableColumn(servletTable, SWT.NONE);
		statusColumn.setText(ResourceHandler.getString("STATUS_UI_")); //$NON-NLS-1$
		statusColumn.setWidth(200);

		Group descrGroup = new Group(composite, SWT.NULL);
		descrGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descrGroup.setLayout(new GridLayout());
		descrGroup.setText(ResourceHandler.getString("SERVLET_SELECT_INFO_UI_")); //$NON-NLS-1$

		Label label = new Label(descrGroup, SWT.NULL);
		label.setText(ResourceHandler.getString("SERVLET_CLASS__UI_")); //$NON-NLS-1$
		servletClass = new Text(descrGroup, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		servletClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(descrGroup, SWT.NULL);
		label.setText(ResourceHandler.getString("SERVLET_MAPPING__UI_")); //$NON-NLS-1$
		servletMapping = new Text(descrGroup, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		servletMapping.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		actionList = new boolean[nServlets];

		for (int i = 0; i < nServlets; i++) {
			Servlet servlet = (Servlet)servletList.get(i);
			
			TableItem item = new TableItem(servletTable, SWT.NONE);

			actionList[i] = true;

			String name = servlet.getServletName();
			String status = ResourceHandler.getString("STATUS_NOT_USED_UI_"); //$NON-NLS-1$
			int nUsed = usedServlets.size();
			for (int v = 0; v < nUsed; v++) {
				// A servlet counts as used when it is equal to an entry of the used list.
				if (servlet.equals(usedServlets.get(v))) {
					status = ResourceHandler.getString("STATUS_USED_UI_"); //$NON-NLS-1$
					actionList[i] = false;
					break;
				}
			}
			if (currentServlet==null && actionList[i]) {
				currentServlet = servlet;
			}
			
			item.setText(new String[] { name, status });
			item.setImage(PortletapplicationeditPlugin.getPlugin().getImage("servlet")); //$NON-NLS-1$
			
			// Preselects the current servlet's row and fills the detail fields for it, even when
			// that servlet is marked as used.
			if (servlet.equals(currentServlet)) {
				servletTable.setSelection(i);
				updateProperties(servlet);
			}
		}

		// Scrolls the table so that a preselected row below the visible area can be seen.
		servletTable.showSelection();

		servletTable.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				int selectNdx = servletTable.getSelectionIndex();
				updateProperties((Servlet)servletList.get(selectNdx));
				Button okButton = getOkButton();
				if (okButton!=null) {
					// OK is enabled only for rows not marked as used.
					okButton.setEnabled(actionList[selectNdx]);					
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return composite;
	}

	protected void updateProperties(Servlet se) {
        selectedServlet = se;
		try {
			// A failed cast or a missing web type leaves the class field blank.
			ServletType st = (ServletType)se.getWebType();
			servletClass.setText(st.getClassName());
			
		} catch (Exception e) {
			servletClass.setText(""); //$NON-NLS-1$
		}
		try {
			// Only the first mapping is shown; a servlet with no mappings fails the get and gets a
			// blank field.
			ServletMapping sm = (ServletMapping)(se.getMappings().get(0));
			servletMapping.setText(sm.getUrlPattern());
		} catch (Exception e) {
            servletMapping.setText(""); //$NON-NLS-1$
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Runs after the dialog area has been built; with no row preselected OK starts disabled,
		// and a click on an unused row enables it.
		if (servletTable!=null) {
			if (servletTable.getSelectionCount()==0) {
				Button okButton = getOkButton();
				if (okButton!=null) {
					okButton.setEnabled(false);
				}
			}
		}
	}

}

/*
 * Supplies the settings panel and generation inputs for a portlet that runs on the fixed
 * JSPPortlet servlet and shows a named JSP. The user enters a JSP base name and picks markups.
 * getSettingParams turns the name into the url setting, and getFileCopyParams pairs each template
 * with its target path, giving a main view page plus one page per selected markup. File creation
 * writes a placeholder Java source before the base class's own creation step runs.
 */
package com.ibm.pvctools.projects;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.ResourceHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class JSPProperties extends BasicProperties {

	protected Text JSPFileName;
	protected Control markups;

	public JSPProperties(PortletPropertiesPage parentpage, Composite parentComp) {
		super(parentpage, parentComp);

		pageTitle = "JSPPortletParamTitle_UI_";
		pageDescription = "JSPPortletParamDescription_UI_";
	}

	protected Control createControl(Composite parent) {
		Composite composite = (Composite)super.createControl(parent);
		// create JSPPortlet specific contents
		// JSP file name field
		Label label2 = new Label(composite, SWT.NONE);
		label2.setText(ResourceHandler.getString("JSPPortletParam_JSPFileName__UI_"));
		JSPFileName = new Text(composite, SWT.SINGLE | SWT.BORDER);
		JSPFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(JSPFileName, "com.ibm.pvctools.portlettools.portletw0300");
		// markups List
		Label label3 = new Label(composite, SWT.NONE);
		label3.setText(ResourceHandler.getString("PortletParam_Markups__UI_"));
		// This overload takes three flags, where the class-name panels pass five; getMarkupList
		// reads the resulting control.
		markups = createMarkups(composite, true, false, false);
		markups.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(markups, "com.ibm.pvctools.portlettools.portletw0410");

		// add event listener
		JSPFileName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only the file-name syntax is checked here; unlike the class-name panels, no
				// existence check follows.
				checkFileName(JSPFileName.getText(), 1);
			}
		});

		return composite;
	}

	public boolean setDefaultValues(IPortletProjectPage ppp) {
		if(super.setDefaultValues(ppp)) {	
			// set default JSP name
			JSPFileName.setText("view");
			return true;
		}
		return false;
	}

	/**
	 * Get servlet class name
	 * @return	full class name(package.classname)
	 */
	protected String getServletClass() {
		return "com.ibm.wps.portlets.JSPPortlet";
	}

	protected String[] getMarkupList() {
		return getMarkupSelection(markups);
	}

	protected String[][] getSettingParams() {
		String[][] params = new String[1][2];
		params[0][0] = "url";
		// With the name view, the url is fileBaseJSP/view.jsp, the same path as the main copy
		// target.
		params[0][1] = fileBaseJSP + "/" + JSPFileName.getText() + ".jsp";
		return params;
	}

	protected String[][] getFileCopyParams() {
		String[][] files = null;
		String[] markups = getMarkupList();
		// When no markup is selected the method returns null, so not even the main view page gets
		// listed.
		if (markups != null && markups.length > 0) {
			files = new String[1 + markups.length][2];
			files[0][0] = "/templates/JSPPortlet/viewPage.jsp";
			files[0][1] = fileBaseJSP + "/" + JSPFileName.getText() + ".jsp";

			for (int i = 0; i < markups.length; i++) {
				// For the name view with markups html and wml, the rows are viewPage.jsp to
				// fileBaseJSP/view.jsp, htmlViewPage.jsp to fileBaseJSP/html/view.jsp, and
				// wmlViewPage.jsp to fileBaseJSP/wml/view.jsp.
				files[1 + i][0] = "/templates/JSPPortlet/" + markups[i] + "ViewPage.jsp";
				files[1 + i][1] = fileBaseJSP + "/" + markups[i] + "/" + JSPFileName.getText() + ".jsp";
			}
		}

		return files;
	}

	protected void copyFilesIfNeed(J2EEWebNatureRuntime nature) {
		super.copyFilesIfNeed(nature);

		// copy WPS tld file
		copyWpsLibrary(nature, "tld", "portlet.tld");
	}

	protected void createFilesIfNeed(J2EEWebNatureRuntime nature, WebEditModel webEditModel) {
		// create dummy java file
		try {
			// Any failure while writing the placeholder is ignored, and the base creation step
			// still runs afterwards.
			CommonUtil.createFile(getJavaSourcePath(nature, "", "Dummy"), "public class Dummy {}");
		} catch(Exception e) {
		}
		super.createFilesIfNeed(nature, webEditModel);
	}
}

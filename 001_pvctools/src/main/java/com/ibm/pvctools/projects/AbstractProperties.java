/*
 * Supplies the settings panel and generation inputs for a portlet whose class name the user types
 * in. It adds a class-name field and a markup control to the base composite, and re-checks the
 * name on every edit. On default setup it fills in the first free MyPortlet name. getServletClass
 * puts an unqualified name under the portlet package, and the template getters point generation at
 * the AbstractPortlet templates.
 */
package com.ibm.pvctools.projects;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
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

public class AbstractProperties extends BasicProperties {

	protected Text portletClass;
	protected Control markups;

	public AbstractProperties(PortletPropertiesPage parentpage, Composite parentComp) {
		super(parentpage, parentComp);

		pageTitle = "AbstractPortletParamTitle_UI_";
		pageDescription = "AbstractPortletParamDescription_UI_";
	}

	protected Control createControl(Composite parent) {
		Composite composite = (Composite)super.createControl(parent);
		// create AbstractPortlet specific contents
		// Class Name field
		Label label2 = new Label(composite, SWT.NONE);
		label2.setText(ResourceHandler.getString("AbstractPortletParam_ClassName__UI_"));
		portletClass = new Text(composite, SWT.SINGLE | SWT.BORDER);
		portletClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(portletClass, "com.ibm.pvctools.portlettools.portletw0200");
		// markups List
		Label label3 = new Label(composite, SWT.NONE);
		label3.setText(ResourceHandler.getString("PortletParam_Markups__UI_"));
		// The base class builds the markup control from these five flags, and getMarkupList later
		// reads its selection back.
		markups = createMarkups(composite, true, false, false, false, false);
		markups.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(markups, "com.ibm.pvctools.portlettools.portletw0410");

		// add event listener
		portletClass.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The existence check runs only after the name passes the syntax check, so a
				// malformed name never reaches getServletClass's lookup.
				if (checkClassName(portletClass.getText(), 1))
					checkClassExist(getServletClass(), 1);
			}
		});

		return composite;
	}

	public boolean setDefaultValues(IPortletProjectPage ppp) {
		if(super.setDefaultValues(ppp)) {
			// generate default class name
			for (int i = 0; i < 999; i++) {
				// Index 0 gives MyPortlet and index i gives MyPortlet(i+1), so the candidates run
				// MyPortlet, MyPortlet2 up to MyPortlet999, and no name ends in 1.
				String newPortletClass = "MyPortlet" + ((i == 0) ? "" : Integer.toString(i + 1));
				if (!isClassExists("portlet." + newPortletClass)) {
					portletClass.setText(newPortletClass);
					break;
				}
			}

  		// If all 999 names are taken, the field keeps its earlier text, yet the method still
  		// returns true.
  		return true;
  	}		
  	
  	return false;
	}
	
	/**
	 * Get servlet class name
	 * @return	full class name(package.classname)
	 */
	protected String getServletClass() {
		String clazz = portletClass.getText();
		// For example, Foo becomes portlet.Foo, while a.b.Foo contains a dot and is returned as
		// typed.
		if (clazz.indexOf(".") < 0) return "portlet." + clazz;
		else return portletClass.getText();
	}

	protected String[] getMarkupList() {
		return getMarkupSelection(markups);
	}

	protected void copyFilesIfNeed(J2EEWebNatureRuntime nature) {
		super.copyFilesIfNeed(nature);
		
		// copy WPS tld file
		copyWpsLibrary(nature, "tld", "portlet.tld");
	}

	protected String getPortletTemplate() { return "/templates/AbstractPortlet/Portlet.java"; }
	protected String getBeanTemplate() { return "/templates/AbstractPortlet/JavaBean.java"; }
	/**
	 * An empty markup selects defaultPage.jsp, and markup html selects htmlPage.jsp.
	 */
	protected String getJSPTemplate(String markup) { return "/templates/AbstractPortlet/" + (("".equals(markup)) ? "default" : markup) + "Page.jsp"; }
}

/*
 * Supplies the settings panel and generation inputs for an MVC-style portlet, where the user names
 * a controller base and each markup gets its own controller class. getControllerClass derives the
 * class for one markup from the base name. isControllerExist and checkControllerExistis apply it
 * to every entry of strMarkup, so a base counts as taken when any derived controller exists.
 * getInitParams maps each selected markup to its controller as init parameters, and
 * getServletClass picks a free MyMVCPortlet name in the controller's package.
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

public class MVCProperties extends BasicProperties {
	protected Text controllerClassBase;
	protected Control markups;

	public MVCProperties(PortletPropertiesPage parentpage, Composite parentComp) {
		super(parentpage, parentComp);

		pageTitle = "MVCPortletParamTitle_UI_";
		pageDescription = "MVCPortletParamDescription_UI_";
	}

	protected Control createControl(Composite parent) {
		Composite composite = (Composite)super.createControl(parent);
		// create MVCController specific contents
		// Controller Name field
		Label label1 = new Label(composite, SWT.NONE);
		label1.setText(ResourceHandler.getString("MVCPortletParam_ControllerClassBase__UI_"));
		controllerClassBase = new Text(composite, SWT.SINGLE | SWT.BORDER);
		controllerClassBase.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(controllerClassBase, "com.ibm.pvctools.portlettools.portletw0400");
		// markups List
		Label label3 = new Label(composite, SWT.NONE);
		label3.setText(ResourceHandler.getString("PortletParam_Markups__UI_"));
		markups = createMarkups(composite, true, false, false, false, false);
		markups.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(markups, "com.ibm.pvctools.portlettools.portletw0410");

		// add event listener
		controllerClassBase.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A syntactically valid base triggers the existence check for each markup, which
				// stops at the first markup whose controller already exists.
				if (checkClassName(controllerClassBase.getText(), 1))
					checkControllerExistis(1);
			}
		});

		return composite;
	}

	public boolean setDefaultValues(IPortletProjectPage ppp) {
		if(super.setDefaultValues(ppp)) {	
			// generate default class name
			for (int i = 0; i < 999; i++) {
				// The candidates run MyController, MyController2 up to MyController999. The first
				// base with no existing controller for any known markup is used; if none is free,
				// the field is left as it was.
				String newControllerClass = "MyController" + ((i == 0) ? "" : Integer.toString(i + 1));
				if (!isControllerExist(newControllerClass)) {
					controllerClassBase.setText(newControllerClass);
					break;
				}
			}

			return true;
  	}		
  	
  	return false;
	}

	protected String[] getMarkupList() {
		return getMarkupSelection(markups);
	}

	protected String[][] getInitParams() {
		String params[][] = null;
		String[] markups = getMarkupList();
		if (markups != null && markups.length > 0) {
			params = new String[markups.length][2];
			for (int i = 0; i < markups.length; i++) {
				// With base MyController, markup html yields the pair controller.html and
				// controller.MyControllerHtml.
				params[i][0] = "controller." + markups[i];
				params[i][1] = getControllerClass(markups[i]);
			}
		}
		return params;
	}

	protected void copyFilesIfNeed(J2EEWebNatureRuntime nature) {
		super.copyFilesIfNeed(nature);
		
		// copy WPS tld file
		copyWpsLibrary(nature, "tld", "portlet.tld");
	}

	protected String getControllerClass(String markup) {
		return getControllerClass(controllerClassBase.getText(), markup);
	}
	protected String getControllerClass(String classname, String markup) {
		if (markup != null) {
			// The markup's first letter is upper-cased before it is appended, so base Ctl with
			// markup wml gives CtlWml; a null markup leaves the base unchanged.
			classname = classname + markup.substring(0,1).toUpperCase() + markup.substring(1);
		}

		// unqualified names go into the default "controller" package
		if (classname.length() > 0 && classname.indexOf(".") < 0) return "controller." + classname;
		// An empty base with a null markup stays empty instead of becoming controller., and a
		// qualified result such as a.b.CtlWml is kept as it is.
		return classname;
	}
	protected boolean isControllerExist(String controllerBase) {
		// This checks every entry of strMarkup, not only the markups the user selected.
		for (int i = 0; i < strMarkup.length; i++) {
			if (isClassExists(getControllerClass(controllerBase, strMarkup[i]))) return true;
		}
		return false;
	}

	protected boolean checkControllerExistis(int option) {
		// check if there is any Controller with the same name
		for (int i = 0; i < strMarkup.length; i++) {
			if (checkClassExist(getControllerClass(strMarkup[i]), option)) return true;
		}

		return false;
	}

	protected String getControllerTemplate(String controllerClass) { return "/templates/MVCPortlet/PortletController.java"; }
	protected String getBeanTemplate() { return "/templates/MVCPortlet/JavaBean.java"; }
	protected String getJSPTemplate(String markup) { return "/templates/MVCPortlet/" + (("".equals(markup)) ? "default" : markup) + "Page.jsp"; }

	// override super class methods
	/**
	 * Get servlet class name
	 * @return	full class name(package.classname)
	 */
	protected String getServletClass() {
		String packageName = controllerClassBase.getText();
		int idx = packageName.lastIndexOf(".");
		// The package comes from the controller base: a.b.Ctl gives a.b, and an unqualified Ctl
		// gives portlet.
		packageName = (idx < 0) ? "portlet" : packageName.substring(0, idx);
		// The name is searched afresh on each call, so the result depends on which classes exist
		// at that moment; null is returned only when all 999 candidates are taken.
		for (int i = 0; i < 999; i++) {
			String newPortletClass = packageName + ".MyMVCPortlet" + ((i == 0) ? "" : Integer.toString(i + 1));
			if (!isClassExists(newPortletClass)) {
				return newPortletClass;
			}
		}

		return null;
	}
	protected String getPortletTemplate() { return "/templates/MVCPortlet/Portlet.java"; }
}

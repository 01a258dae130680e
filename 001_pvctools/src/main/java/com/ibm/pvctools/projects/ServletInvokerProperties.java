/*
 * Parameter panel for the servlet invoker portlet type, adding one URL field to the base panel.
 * The field is validated on each edit and passed as the portlet's "url" setting. On top of the
 * base class's copying, servletinvoker.jar is copied into the project's lib folder.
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

public class ServletInvokerProperties extends BasicProperties {

  private static final String copyright = "\n" + "\n" + "Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n" + "All Rights Reserved * Licensed Materials - Property of Example Corp.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n" + "";

  protected Text servletURL;

  public ServletInvokerProperties(PortletPropertiesPage portletPropertiesPage, Composite book) {
    super(portletPropertiesPage, book);
    pageTitle = "ServletInvokerPortletParamTitle_UI_";
    pageDescription = "ServletInvokerPortletParamDescription_UI_";
  }

  protected Control createControl(Composite parent) {
    Composite inner = (Composite)super.createControl(parent);

    //  URL
    (new Label(inner, SWT.NONE)).setText(ResourceHandler.getString("ServletInvokerPortletParam_ServletURL__UI_"));
    servletURL = new Text(inner, SWT.BORDER | SWT.SINGLE);
    servletURL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    WorkbenchHelp.setHelp(servletURL, "com.ibm.pvctools.portlettools.portletw0500");

    // Every change goes through the base class's checkURL, so the error state follows the text as
    // it is typed.
    servletURL.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        checkURL(servletURL.getText(), 1);
      }
    });

    return inner;
  }

  public boolean setDefaultValues(IPortletProjectPage mainPage) {
    // The field is filled only when the base call returns true, and that result is passed on to
    // the caller.
    if (super.setDefaultValues(mainPage)) {
      //  Set default values
      servletURL.setText("http://");
      return true;
    }
    return false;
  }

  protected String getServletClass() {
    return "com.ibm.wps.portlets.ServletInvokerPortlet";
  }

  protected String[][] getSettingParams() {
    // A single name/value pair; the URL is passed as typed.
    return new String[][] {
      {"url", servletURL.getText()}
    };
  }

  protected void copyFilesIfNeed(J2EEWebNatureRuntime webNature) {
    // Base copying runs first, then the library is added.
    super.copyFilesIfNeed(webNature);
    copyWpsLibrary(webNature, "lib", "servletinvoker.jar");
  }
}

/*
 * Parameter panel for the XSL portlet type: an XML file name, an XSL base name and a markup
 * choice. getSettingParams and getFileCopyParams build parallel tables from the same inputs, so
 * each configured url and stylesheet path names a file that is copied from a template. Both return
 * null when no markup is selected. copyFilesIfNeed also copies xslt.jar into lib.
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

public class XSLProperties extends BasicProperties {

  private static final String copyright = "\n" + "\n" + "Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n" + "All Rights Reserved * Licensed Materials - Property of Example Corp.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n" + "";

  protected Text XMLFileName;
  protected Text XSLFileBase;
  protected Control markups;

  public XSLProperties(PortletPropertiesPage portletPropertiesPage, Composite book) {
    super(portletPropertiesPage, book);
    pageTitle = "XSLPortletParamTitle_UI_";
    pageDescription = "XSLPortletParamDescription_UI_";
  }

  protected Control createControl(Composite parent) {
    Composite inner = (Composite)super.createControl(parent);

    //  XML file name
    (new Label(inner, SWT.NONE)).setText(ResourceHandler.getString("XSLPortletParam_XMLFileName__UI_"));
    XMLFileName = new Text(inner, SWT.BORDER | SWT.SINGLE);
    XMLFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    WorkbenchHelp.setHelp(XMLFileName, "com.ibm.pvctools.portlettools.portletw0600");

    //  XSL file base name
    (new Label(inner, SWT.NONE)).setText(ResourceHandler.getString("XSLPortletParam_XSLFileBase__UI_"));
    XSLFileBase = new Text(inner, SWT.BORDER | SWT.SINGLE);
    XSLFileBase.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    WorkbenchHelp.setHelp(XSLFileBase, "com.ibm.pvctools.portlettools.portletw0610");

    //  Markup selection
    (new Label(inner, SWT.NONE)).setText(ResourceHandler.getString("PortletParam_Markups__UI_"));
    // The result is read back later through getMarkupSelection in getMarkupList.
    markups = (Composite)createMarkups(inner, true, false, false);
    markups.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    WorkbenchHelp.setHelp(markups, "com.ibm.pvctools.portlettools.portletw0620");

    // Each field reports to checkFileName with its own number: 1 for the XML name and 2 for the
    // XSL base.
    XMLFileName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        checkFileName(XMLFileName.getText(), 1);
      }
    });

    XSLFileBase.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        checkFileName(XSLFileBase.getText(), 2);
      }
    });

    return inner;
  }

  public boolean setDefaultValues(IPortletProjectPage mainPage) {
    // The fields are filled only when the base call returns true, and that result is passed on to
    // the caller.
    if (super.setDefaultValues(mainPage)) {
      //  Set default values
      XMLFileName.setText("data");
      XSLFileBase.setText("stylesheet");
      return true;
    }
    return false;
  }

  protected String getServletClass() {
    return "com.ibm.wps.portlets.xslt.WpsXSLTPortlet";
  }

  protected String[] getMarkupList() {
    return getMarkupSelection(markups);
  }

  protected String[][] getSettingParams() {
    String[][] settings = null;
    // This local array shadows the markups field for the rest of the method.
    String[] markups = getMarkupList();
    if ((markups != null) && (markups.length > 0)) {
      // One row for the XML feed plus one per markup, each a name/value pair. For markups
      // {"html","wml"} with names "data" and "stylesheet", the rows are url =
      // fileBaseXML/data.xml, stylesheet.html = fileBaseXSL/html/stylesheet.xsl and stylesheet.wml
      // = fileBaseXSL/wml/stylesheet.xsl.
      settings = new String[1 + markups.length][2];

      //  XML feed file
      settings[0][0] = "url";
      settings[0][1] = new StringBuffer().append(fileBaseXML).append("/").append(XMLFileName.getText()).append(".xml").toString();

      for (int i = 0; i < markups.length; i++) {
        settings[1 + i][0] = new StringBuffer().append("stylesheet.").append(getMIME(markups[i])).toString();
        settings[1 + i][1] = new StringBuffer().append(fileBaseXSL).append("/").append(markups[i]).append("/").append(XSLFileBase.getText()).append(".xsl").toString();
      }
    }
    return settings;
  }

  protected String[][] getFileCopyParams() {
    String[][] files = null;
    String[] markups = getMarkupList();
    if ((markups != null) && (markups.length > 0)) {
      // Each row holds a template source and a destination, and the destinations repeat the paths
      // from getSettingParams. For example, /templates/XSLPortlet/htmlStylesheet.xsl is copied to
      // fileBaseXSL/html/stylesheet.xsl.
      files = new String[1 + markups.length][2];

      //  XML feed file
      files[0][0] = "/templates/XSLPortlet/document.xml";
      files[0][1] = new StringBuffer().append(fileBaseXML).append("/").append(XMLFileName.getText()).append(".xml").toString();

      for (int i = 0; i < markups.length; i++) {
        files[1 + i][0] = new StringBuffer().append("/templates/XSLPortlet/").append(markups[i]).append("Stylesheet.xsl").toString();
        files[1 + i][1] = new StringBuffer().append(fileBaseXSL).append("/").append(markups[i]).append("/").append(XSLFileBase.getText()).append(".xsl").toString();
      }
    }
    return files;
  }

  protected void copyFilesIfNeed(J2EEWebNatureRuntime webNature) {
    super.copyFilesIfNeed(webNature);
    copyWpsLibrary(webNature, "lib", "xslt.jar");
  }

  /**
   * Returns the markup name unchanged, so the setting key for "html" is "stylesheet.html". A
   * subclass can override it to map markups to other keys.
   */
  protected String getMIME(String markupType) {
    return markupType;
  }
}

/*
 * Wizard page with one radio button per portlet type, the first being "none"; the properties page
 * queries it through getPortletIndex. The none option is preselected and enabled only for a new
 * project. Choosing it allows Finish at once, while any other choice enables Next instead. Each
 * selection change updates the page description and makes the wizard container refresh its
 * buttons.
 */
package com.ibm.pvctools.projects;

import com.ibm.pvctools.portlettools.ResourceHandler;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.WorkbenchHelp;

public class PortletSelectPage extends WizardPage {

  private static final String copyright = "\n" + "\n" + "Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n" + "All Rights Reserved * Licensed Materials - Property of Example Corp.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n" + "";

  /**
   * Slot 0 is "none"; slots 1 to 5 are the types, in the same order as
   * PortletPropertiesPage.propertyPage.
   */
  Button[] selectButton = new Button[6];
  PortletTypeSelectListener radioListener = new PortletTypeSelectListener();
  /**
   * Indexed by 1 + getPortletIndex(), so entry 0 serves both "none" and the case where no button
   * is selected.
   */
  static final String[] portletDescriptions = {
      "NonePortletDescription_UI_",
      "AbstractPortletDescription_UI_",
      "JSPPortletDescription_UI_",
      "MVCPortletDescription_UI_",
      "ServletInvokerPortletDescription_UI_",
      "XSLPortletDescription_UI_"
  };

  private boolean enableNone;

  protected PortletSelectPage(boolean newProject) {
    super("PortletSelectPage"); //$NON-NLS-1$
    enableNone = newProject;
    setTitle(ResourceHandler.getString("PortletTypeTitle_UI_"));
    setDescription(ResourceHandler.getString("PortletTypeDescription_UI_"));
  }

  /**************************************************************
   Create the wizard's UI

   *    <P>
   *    One radio button per portlet type; the "none" option is only
   * enabled when requested.
   */
  public void createControl(Composite parent) {
    Composite panel = new Composite(parent, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 9;
    panel.setLayout(gridLayout);
    WorkbenchHelp.setHelp(panel, "com.ibm.pvctools.portlettools.portletw0002");

    //  Target selection
    (new Label(panel, SWT.NONE)).setText(ResourceHandler.getString("PortletType__UI_"));
    selectButton[0] = new Button(panel, SWT.RADIO);
    selectButton[1] = new Button(panel, SWT.RADIO);
    selectButton[2] = new Button(panel, SWT.RADIO);
    selectButton[3] = new Button(panel, SWT.RADIO);
    selectButton[4] = new Button(panel, SWT.RADIO);
    selectButton[5] = new Button(panel, SWT.RADIO);
    selectButton[0].setText(ResourceHandler.getString("NonePortletType_UI_"));
    selectButton[1].setText(ResourceHandler.getString("AbstractPortletType_UI_"));
    selectButton[2].setText(ResourceHandler.getString("JSPPortletType_UI_"));
    selectButton[3].setText(ResourceHandler.getString("MVCPortletType_UI_"));
    selectButton[4].setText(ResourceHandler.getString("ServletInvokerPortletType_UI_"));
    selectButton[5].setText(ResourceHandler.getString("XSLPortletType_UI_"));
    selectButton[0].addSelectionListener(radioListener);
    selectButton[1].addSelectionListener(radioListener);
    selectButton[2].addSelectionListener(radioListener);
    selectButton[3].addSelectionListener(radioListener);
    selectButton[4].addSelectionListener(radioListener);
    selectButton[5].addSelectionListener(radioListener);
    // For an existing project the none button is disabled and left unselected, so no radio starts
    // out selected.
    selectButton[0].setSelection(enableNone);
    selectButton[0].setEnabled(enableNone);

    setControl(panel);
  }

  public boolean canFinish() {
    return selectButton[0].getSelection();
  }

  public boolean canFlipToNextPage() {
    return !selectButton[0].getSelection();
  }

  public int getPortletIndex() {
    // Skips slot 0 and shifts by one: button 3 (MVC) gives 2, the index of MVCProperties on the
    // properties page. None, or no selection at all, gives -1.
    for (int i = 1; i < selectButton.length; i++)
      if (selectButton[i].getSelection())
        return i - 1;
    return -1;
  }

  class PortletTypeSelectListener implements SelectionListener {
    public void widgetDefaultSelected(SelectionEvent ev) {
    }

    /**
     * SWT notifies radio buttons both when they are deselected and when they are selected, so this
     * handler recomputes everything from the current button state rather than from the event.
     */
    public void widgetSelected(SelectionEvent ev) {
      //  Update description message
      setDescription(ResourceHandler.getString(portletDescriptions[1 + getPortletIndex()]));
      //  Update finish button
      setPageComplete(selectButton[0].getSelection());
      //  Force button update immediately
      PortletSelectPage.super.getContainer().updateButtons();
    }
  }
}

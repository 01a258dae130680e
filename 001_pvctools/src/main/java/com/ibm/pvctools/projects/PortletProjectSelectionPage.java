/*
 * Shows a wizard page with a read-only drop-down of the workspace projects that contain an
 * existing portlet.xml file. createControl lays out a label and the combo, then calls initialize
 * to fill the list. If the starting selection was a single project that appears in the list,
 * initialize preselects it. dialogChanged marks the page complete whenever the combo's text is
 * non-empty, both at setup and on each change. getProjectHandle turns the chosen name into a
 * workspace project handle for callers of the page.
 */
package com.ibm.pvctools.projects;

import com.ibm.pvctools.portlettools.PortletToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Select a portlet project page.
 * 
 */
public class PortletProjectSelectionPage extends WizardPage implements
    IPortletProjectPage {
  private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT "
      + "Example Corp., 2002, 2003."
      + "\nAll Rights Reserved * Licensed Materials - Property of Example Corp."
      + "\nUS Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  // Private fields
  private Combo projectCombo;

  /**
   * Kept from the constructor and read only by initialize to pick the preselected project.
   */
  private ISelection selection;

  /**
   * Constructor for PortletProjectSelectionPage.
   */
  public PortletProjectSelectionPage(ISelection sel) {
    super("PortletProjectSelectionPage"); //$NON-NLS-1$
    setTitle(ResourceHandler.getString("SelectProjectTitle_UI_")); //$NON-NLS-1$
    setDescription(ResourceHandler
        .getString("SelectProjectDescription_UI_")); //$NON-NLS-1$
    selection = sel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {

    // Setup the page
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    // Two columns: the label in the first and the combo, stretched horizontally, in the second.
    layout.numColumns = 2;
    layout.verticalSpacing = 9;
    container.setLayout(layout);

    WorkbenchHelp.setHelp(container, "com.ibm.pvctools.portlettools.portletw0001a");

    // Lay out combo box for choosing the project
    Label label = new Label(container, SWT.NULL);
    label.setText(ResourceHandler.getString("PortletProject__UI_")); //$NON-NLS-1$
    // Because the combo is read-only, its text is always a listed project name or empty, which is
    // what dialogChanged checks.
    projectCombo = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    projectCombo.setLayoutData(data);
    // Rechecks page completion each time the chosen project changes.
    projectCombo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        dialogChanged();
      }
    });

    // Fill the project list and update the page state
    initialize();
    // Called after initialize so the page state matches the combo at once. WizardPage reports
    // itself complete by default, so without this call an empty combo would still count as
    // complete.
    dialogChanged();
    setControl(container);
  }

  /*
   * Fill the project list with portlet projects and try to select the
   * project of the existing selection.
   */
  private void initialize() {
    String selectedProject = null;
    // Stays -1 when no listed project matches the selection, and then nothing is preselected.
    int selectionIndex = -1;

    if (selection != null && !selection.isEmpty()
        && selection instanceof IStructuredSelection) {
      IStructuredSelection ssel = (IStructuredSelection) selection;
      Object obj = ssel.getFirstElement();
      // A selection of more than one element is treated as no selection, so nothing gets
      // preselected.
      if (ssel.size() > 1) {
        obj = null;
      }
      if (obj instanceof IProject) {
        selectedProject = ((IProject) obj).getName();
      }
    }

    // Get the projects
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
        .getProjects();

    for (int i = 0; i < projects.length; i++) {
      IProject project = projects[i];

      // Projects without a portlet.xml file, or whose file does not exist, are left out of the
      // list.
      IResource portletXml = PortletToolsPlugin.getPortletXmlFile(project);
      if (portletXml == null || !portletXml.exists())
        continue;

      String name = project.getName();
      if (selectedProject != null) {
        if (name.equals(selectedProject)) {
          // The item count is read before the add, so it equals the new item's index. For example,
          // with two names already listed the match gets index 2.
          selectionIndex = projectCombo.getItemCount();
        }
      }
      projectCombo.add(name);
    }
    if (selectionIndex >= 0) {
      projectCombo.select(selectionIndex);
    }
  }

  /*
   * The page is complete once a project is chosen.
   */
  private void dialogChanged() {
    // An empty combo text, meaning no project chosen, leaves the page incomplete.
    boolean enabled = (getProjectName().length() != 0);
    setPageComplete(enabled);
  }

  public String getProjectName() {
    return projectCombo.getText();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pvctools.projects.IPortletProjectPage#getProjectHandle()
   */
  public IProject getProjectHandle() {
    // Resolves the combo text to a project handle in the workspace root.
    return ResourcesPlugin.getWorkspace().getRoot().getProject(
        getProjectName());
  }
}

/*
 * Builds a portlet project creation wizard on top of the web project wizard, with a base page for
 * the project name, location and context root, then a select page and a properties page. addPages
 * creates them in that order, and the order matters because the properties page is given
 * references to the other two pages. canFinish combines the base page's completion with the
 * verdict of either the properties page or the select page. performFinish prefixes the context
 * root with a slash, lets the superclass create the web project, then runs the properties page's
 * runnable, does a full build and opens the portlet editor.
 */
package com.ibm.pvctools.projects;

import com.ibm.etools.j2ee.common.ui.WorkspaceModifyComposedOperation;
import com.ibm.itp.wt.ui.IWebToolingLabels;
import com.ibm.itp.wt.ui.WebProjectWizard;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.PortletToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * New portlet project wizard.
 *  
 */
public class PortletProjectCreationWizard extends WebProjectWizard {
  private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT "
      + "Example Corp., 2002, 2003."
      + "\nAll Rights Reserved * Licensed Materials - Property of Example Corp."
      + "\nUS Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private ImageDescriptor fImage = null;

  /**
   * Created in createCreationPages and read by canFinish, performFinish, getPages and the
   * properties page.
   */
  public PortletProjectPage creationBasePage = null;

  protected PortletSelectPage fSelectPage = null;

  protected PortletPropertiesPage fPropertiesPage = null;

  /**
   * Constructor for PortletProjectCreationWizard.
   */
  public PortletProjectCreationWizard() {
    super();
    setWindowTitle(ResourceHandler.getString("Create_a_Portlet_Project_UI_"));
  }
  

  /**
   * Add wizard pages.
   *  
   */
  public void addPages() {
    createCreationPages();
    addPage(createSelectPage());
    addPage(createPropertiesPage());
  }

  /**
   * Wizard can finish if the basepage is complete or the rest of the pages are
   * complete depending on if the user has flipped to the next page.
   * 
   * @return whether the wizard can finish
   */
  public boolean canFinish() {
    // The base page must be complete first. If the select page can flip to the next page, the
    // properties page decides; otherwise the select page's own canFinish does. For example, with a
    // complete base page and a select page that cannot flip, the result is
    // fSelectPage.canFinish().
    boolean flag = creationBasePage.isPageComplete();
    if (flag)
      if (fSelectPage.canFlipToNextPage())
        flag = fPropertiesPage.canFinish();
      else
        flag = fSelectPage.canFinish();
    // A null or empty project name forces false, whatever the pages reported above.
    if (creationBasePage == null
        || creationBasePage.getProjectName() == null
        || "".equals(creationBasePage.getProjectName()))
      flag = false;
    return flag;
  }

  protected IClasspathEntry[] computeExtraJavaClasspath() {
    // Used by setJavaPropertiesIfNecessary to append the portlet classpath entries to projectInfo.
    return CommonUtil.getExtraJavaClasspath();
  }

  protected void createCreationPages() {
    // The project info is configured before the base page is built, as a web example project at
    // JSP 1.1 and Servlet 2.2.
    super.projectInfo.setWebExample(true);
    super.projectInfo.setWebProjectType(true);
    super.projectInfo.setJSPLevel("JSP 1.1");
    super.projectInfo.setServletLevel("Servlet 2.2");

    creationBasePage = new PortletProjectPage(
        IWebToolingLabels.NEW_PROJECT_PAGE_NAME);
    // Starts empty and is replaced by the inherited initialProjectName only when one was supplied.
    creationBasePage.setProjectName("");
    creationBasePage.setTitle(ResourceHandler
        .getString("Define_the_Portlet_Project_UI_"));
    creationBasePage.setDescription(ResourceHandler.getString("Specify_a_name_and_locatio2_UI_"));
    creationBasePage.setWizard(this);
    if (initialProjectName != null) {
      creationBasePage.setProjectName(initialProjectName);
    }
    addPage(creationBasePage);
  }

  /**
   * Create the Project Select page for the wizard.
   * 
   * @return The wizard page
   */
  protected PortletSelectPage createSelectPage() {
    fSelectPage = new PortletSelectPage(true);
    return fSelectPage;
  }

  /**
   * Create the Project Properties page.
   * 
   * @return The wizard page
   */
  protected PortletPropertiesPage createPropertiesPage() {
    // Needs both creationBasePage and fSelectPage to exist already, which addPages ensures by
    // calling createCreationPages and createSelectPage first.
    fPropertiesPage = new PortletPropertiesPage(creationBasePage, fSelectPage);
    return fPropertiesPage;
  }

  /**
   * This method returns the image descriptor for the wizard logo.
   *  
   */
  private ImageDescriptor getImageDescriptor() {

    // Loads the wizard banner image from the icons folder of the portlet tools plugin.
    return WorkbenchImages.getImageDescriptorFromPlugin(PortletToolsPlugin
        .getPortletToolsPlugin().getDescriptor(), "icons/full/wizban/newpprj_wiz.gif"); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
   *      org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    super.init(workbench, selection);
    setDefaultPageImageDescriptor(getImageDescriptor());
  }

  public boolean performFinish() {
    String contextRoot = this.creationBasePage.getContextRoot();
    // A root such as "myportlet" becomes "/myportlet", "/myportlet" stays unchanged, and null is
    // left as is.
    if (contextRoot != null && !contextRoot.startsWith("/"))
      this.creationBasePage.setContextRoot("/" + contextRoot);
    // If the superclass fails to create the project, the portlet runnable and the build are
    // skipped.
    if (!super.performFinish())
      return false;
    IProject project = creationBasePage.getProjectHandle();
    WorkspaceModifyComposedOperation op = new WorkspaceModifyComposedOperation(
        fPropertiesPage.getRunnable());
    try {
      // Runs the operation in the UI thread (fork false) and lets the user cancel it (cancelable
      // true).
      getContainer().run(false, true, op);
      // The full build runs only after the operation returned normally, with no progress monitor.
      project.build(IncrementalProjectBuilder.FULL_BUILD, null);

    } catch (InvocationTargetException ex) {
      //Internal error occurred
      MessageDialog.openError(getShell(), getWindowTitle(),
          String.valueOf(ex.getTargetException().getMessage()));
      // String.valueOf turns a null message into the text "null", so the dialog always gets a
      // string.
      return false;
    } catch (InterruptedException ex2) {
      //Cancel
    } catch (CoreException ex3) {
      //Build has problems
      MessageDialog.openError(getShell(), getWindowTitle(),
          String.valueOf(ex3.getStatus().getMessage()));
      return false;
    }
    // Reached when the operation and build succeeded or were cancelled, so the editor opens and
    // true is returned.
    PortletToolsPlugin.openPortletEditor(creationBasePage.getProjectHandle());
    return true;
  }

  /*
   * Adds the extra portlet classpath entries to the Java project info.
   */
  protected boolean setJavaPropertiesIfNecessary() {
    // The superclass result is ignored, and the method returns true in every case. Any exception
    // from reading or adding classpath entries is swallowed.
    super.setJavaPropertiesIfNecessary();
    try {
      projectInfo.getClasspathEntries();
      projectInfo.addToClasspathEntries(computeExtraJavaClasspath());
    } catch (Exception e) {
    }
    return true;
  }

  public IWizardPage[] getPages() {
    // The result holds exactly three pages, in the order base, select and properties, whatever the
    // vector's initial capacity.
    Vector vect = new Vector(10);
    vect.add(creationBasePage);
    vect.add(fSelectPage);

    vect.add(fPropertiesPage);

    return (IWizardPage[]) vect.toArray(new IWizardPage[3]);
  }

  public IWizardPage[] getFeaturePages() {
    // Returns null instead of an array of feature pages.
    return null;
  }

}

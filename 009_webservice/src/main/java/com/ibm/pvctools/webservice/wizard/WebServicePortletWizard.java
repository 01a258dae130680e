/*
 * Runs a portlet project page first, then hands navigation to the inherited web service client
 * wizard, and after a successful finish switches perspective and tries to open the project's
 * portlet.xml. init builds the main page before creating the root fragment and fragment manager,
 * because the fragment factory receives that page. addPages configures the shared web service
 * model and resource context. getNextPage, canFinish and performCancel treat the main page apart
 * from the inherited flow. setInitializationData stores the configuration element that
 * performFinish later reads.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.WebServiceWizard;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragmentManager;
import com.ibm.etools.webservice.context.ResourceContext;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.ui.IWebToolingLabels;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.iwt.webtools.WebToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;
import com.ibm.pvctools.projects.PortletProjectPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * New Portlet Project wizard used to support Portal tooling to create a new Portlet project
 * Creates a new consuming Web Service Portlet Project
 * 
 * @see WebServicePortletRootFragmentFactory
 */
public class WebServicePortletWizard extends WebServiceWizard implements IExecutableExtension  {
  private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of IBM\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * Pre-filled by createCreationPage and handed to the main page as its project settings.
   */
  private WebProjectInfo projectInfo = new WebProjectInfo();
  protected PortletProjectPage fMainPage;
  /**
   * Stays null until setInitializationData is called; performFinish passes it to
   * updatePerspective.
   */
  protected IConfigurationElement configurationElement;

  public WebServicePortletWizard() {
    super();
    setWindowTitle( WebServicePortletPlugin.getMessage( "%WIZARD_TITLE" ) );

    setNeedsProgressMonitor( true );

    // Uses WebToolsPlugin's dialog settings rather than settings of its own.
    setDialogSettings( WebToolsPlugin.getDefault().getDialogSettings() );
  }
  /**
   * @see Wizard#addPages()
   */
  public void addPages() {
    // Turns on proxy generation, the test proxy and web project startup in the shared model, and
    // clears any preset web service type.
    WebServiceElement element = WebServiceElement.getWebServiceElement( getModel() );
    element.setTestProxyEnabled( true );
    element.setProxyCodegenEnabled( true );
    element.setWebProjectStartupRequested( true );
    element.setWebServiceType(null);

    ResourceContext context = getResourceContext();
    // Generated output may overwrite existing files and create missing folders, and files are not
    // checked out first.
    context.setOverwriteFilesEnabled( true );
    context.setCreateFoldersEnabled( true );
    context.setCheckoutFilesEnabled( false );
    // Only the main page is added here; the later pages are reached through the fragment manager
    // by way of super.getNextPage.
    addPage( fMainPage );
  }

  public IWizardPage getStartingPage() {
    return fMainPage;
  }

  public IWizardPage getNextPage(IWizardPage page) {
    if (page == null)
      return getStartingPage();
    // getStartingPage is overridden to return the main page, so super.getStartingPage is used to
    // reach the first page of the inherited web service flow.
    if (page == fMainPage)
      return super.getStartingPage();

    return super.getNextPage( page );
  }

  public boolean performCancel() {
    // Cancelling on the main page closes at once; on later pages the inherited cancel handling
    // runs.
    return (getContainer().getCurrentPage() == fMainPage) ? true : super.performCancel();
  }
  
  public void init(IWorkbench workbench, IStructuredSelection selection) {
     // construct main page
    createCreationPage();
    
    // createCreationPage must run before this line, since the factory receives fMainPage and would
    // otherwise get null.
    WizardFragment rootFragment = new WebServicePortletRootFragmentFactory().createClientRoot( this, fMainPage );    
    setFragmentManager( new WizardFragmentManager( rootFragment, false, this ));
      
    super.init(workbench, selection);
  }

  public boolean canFinish() {
    IWizardPage page = getContainer().getCurrentPage();
    // Finishing is never allowed from the main page, even if the inherited wizard would allow it.
    if (page == fMainPage || ! super.canFinish()) {
      return false;
    }

    // The WSDL selection page adds its own check of the entered WSDL text.
    if (page instanceof WebServicePortletWSDLSelectionPage)
      return ((WebServicePortletWSDLSelectionPage)page).checkWsdlText();

    return true;
  }

  
  public boolean performFinish() {
    boolean result = super.performFinish();
    
    if (result) {
      // openPortletEditor replaces this project with the main page's project handle.
      IProject project = WebServiceElement.getWebServiceElement( getModel() ).getProxyProject();
      
      //select new perspective
      BasicNewProjectResourceWizard.updatePerspective(configurationElement); 
      
      //Open portlet.xml editor if possible
      openPortletEditor(project);
    }
    
    return result;
  }

  /**
   * Creates the creation page
   */
  protected PortletProjectPage createCreationPage() {
    //Pre-populate settings
    projectInfo.setWebExample(true);
    // The servlet and JSP levels are fixed at 2.2 and 1.1 for the new project.
    projectInfo.setWebProjectType(true);
    projectInfo.setJSPLevel("JSP 1.1");
    projectInfo.setServletLevel("Servlet 2.2");
    
    fMainPage = new PortletProjectPage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME, projectInfo );
    fMainPage.setWizard( this );

    // The name starts empty and the page starts incomplete, so Next stays disabled until the page
    // marks itself complete.
    fMainPage.setProjectName("");   //$NON-NLS-1$
    fMainPage.setInfoPopID("com.ibm.pvctools.portlettools.portletw0001"); //$NON-NLS-1$
    fMainPage.setTitle(ResourceHandler.getString("Define_the_Portlet_Project_UI_")); //$NON-NLS-1$
    fMainPage.setDescription(ResourceHandler.getString("Specify_a_name_and_locatio2_UI_")); //$NON-NLS-1$
    fMainPage.setPageComplete( false );
    
    return fMainPage;
  }

  /**
   * Try to open portlet.xml in an editor if possible
   */
  protected void openPortletEditor(IProject projectHandle) {   
    try {
      // Use the correct project
      projectHandle = fMainPage.getProjectHandle();    

      IPath jpath = J2EEWebNatureRuntime.getRuntime(projectHandle).getWebXMLPath();
      // Swaps the last path segment, e.g. /Proj/WebContent/WEB-INF/web.xml becomes
      // /Proj/WebContent/WEB-INF/portlet.xml.
      jpath = jpath.uptoSegment(jpath.segmentCount()-1).append("portlet.xml");
      
      // The path is resolved from the workspace root; the editor is opened only if the file
      // exists.
      IFile file = ((IContainer) projectHandle.getWorkspace().getRoot()).getFile(jpath);
      
      if (file != null && file.exists()) {
        IWorkbenchWindow wb = WebToolsPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
        final IWorkbenchPart focusPart = ((IPartService) (wb.getActivePage())).getActivePart();
        // Only an active part that accepts selection targets gets the file revealed, and the
        // reveal is queued with asyncExec so it runs after the current UI event.
        if (focusPart instanceof ISetSelectionTarget) {
          final ISelection selection = new StructuredSelection(file);
          Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
              ((ISetSelectionTarget) focusPart).selectReveal(selection);
            }
          });
        }
  
        try {
          // A failure to open the editor is logged and does not stop the finish.
          wb.getActivePage().openEditor(file, "com.ibm.pvctools.portletapplicationedit.editor"); //$NON-NLS-1$
        }
        catch (PartInitException e) {
          WebToolsPlugin.getWebToolsPlugin().getMsgLogger().write( e );
        }
      }
    }
    catch (Exception ex) {} // errors here are ignored so project creation still completes
  }

  // Save for use by performFinish
  public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) {
    // Called by the workbench with the wizard's extension element; propertyName and data are
    // ignored.
    configurationElement = cfig;
  }

  public boolean needsPreviousAndNextButtons() {
    // Always true, so Back and Next stay visible across both the main page and the fragment pages.
    return true;
  }

  protected ImageDescriptor getBannerImageDescriptor() {
    return WebServiceConsumptionUIPlugin.getImageDescriptor( "icons/full/wizban/webservicesclient_wiz.gif" );
  }
}

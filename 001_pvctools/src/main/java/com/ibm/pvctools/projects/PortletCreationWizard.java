package com.ibm.pvctools.projects;

import com.ibm.etools.j2ee.common.ui.WorkspaceModifyComposedOperation;
import com.ibm.pvctools.portlettools.PortletToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * Wizard that creates a portlet in a selected project.
 */

public class PortletCreationWizard extends Wizard implements INewWizard {
	private ImageDescriptor fImage= null;
	private ISelection selection;

	private PortletProjectSelectionPage creationBasePage;
	protected PortletSelectPage fSelectPage = null;
	protected PortletPropertiesPage fPropertiesPage = null;

	/**
	 * Constructor for PortletCreationWizard.
	 */
	public PortletCreationWizard() {
		super();
		setWindowTitle(ResourceHandler.getString("Create_a_Portlet_UI_"));
		// Required so getContainer().run can show a progress monitor in the wizard dialog.
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		// The order matters. createPropertiesPage reads creationBasePage and fSelectPage, so both
		// must be created before it. Pages appear as project selection, portlet type, then
		// properties.
		createCreationPages();
		addPage(createSelectPage());
		addPage(createPropertiesPage());
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		IProject project = creationBasePage.getProjectHandle();

		WorkspaceModifyComposedOperation op = null;
		op = new WorkspaceModifyComposedOperation(fPropertiesPage.getRunnable());

		try {
			// With fork false the operation runs on the UI thread; with cancelable true the user
			// may cancel it.
			getContainer().run(false, true, op);

			// The full build runs only if the operation finished without an exception. An
			// exception from the run or the build keeps the wizard open.
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), ResourceHandler.getString("Create_a_Portlet_UI_"), String.valueOf(e.getTargetException()));
			return false;
		} catch (InterruptedException e) {
			return false;
		} catch (CoreException e) {
			MessageDialog.openError(getShell(), ResourceHandler.getString("Create_a_Portlet_UI_"), String.valueOf(e.getMessage()));
			return false;
		}

		// Reached only when the operation and build succeed. Returning
		// true closes the wizard.
		PortletToolsPlugin.openPortletEditor(creationBasePage.getProjectHandle());

		return true;
	}

	private ImageDescriptor getImageDescriptor() {
		return WorkbenchImages.getImageDescriptorFromPlugin(
				PortletToolsPlugin.getPortletToolsPlugin().getDescriptor(),
				"icons/full/wizban/newp_wiz.gif");
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Kept for createCreationPages; the workbench calls init before addPages.
		this.selection = selection;
		setDefaultPageImageDescriptor(getImageDescriptor());
	}

	/**
	 * 	Create pages
	 */
	protected void createCreationPages() {
		creationBasePage = new PortletProjectSelectionPage(selection);
		addPage(creationBasePage);
	}

	protected PortletSelectPage createSelectPage() {
		fSelectPage = new PortletSelectPage(false);
		return fSelectPage;
	}

	protected PortletPropertiesPage createPropertiesPage() {
		fPropertiesPage = new PortletPropertiesPage(creationBasePage, fSelectPage);
		return fPropertiesPage;
	}

	public boolean canFinish() {
		// Finish stays disabled on the earlier pages, even when their input is complete.
		boolean propertyPageBottomed = false;

		// finish is allowed only while property page is the current page
		if (getContainer().getCurrentPage() == fPropertiesPage) {
			propertyPageBottomed = fPropertiesPage.canFinish();
		}

		return propertyPageBottomed;
	}
}

/*
 * Converts an existing J2EE 1.3 web project into a web PSP project across two pages. The first
 * page lists only projects that have the web nature, lack the PSP nature and pass the J2EE 1.3
 * check; the second picks an application profile. performFinish runs the conversion, optionally
 * onto a named copy, resets the build path of the resulting project, then runs the web PSP
 * initialization. Each failure is logged and makes finish return false. init must run before
 * addPages because the selection page is built from the stored workbench and selection.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;
import com.ibm.pvctools.psp.web.project.PSPWebProject;
import com.ibm.pvctools.psp.web.project.PSPWebProjectInitOperation;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.nature.PSPNature;
import com.ibm.pvctools.psp.operations.ConvertJavaToPSPProjectOperation;
import com.ibm.pvctools.psp.operations.ResetJavaBuildPathOperation;
import com.ibm.pvctools.psp.project.ESWEProjectException;
import com.ibm.pvctools.psp.ui.wizards.ApplicationProfileSelectionPage;
import com.ibm.pvctools.psp.ui.wizards.MiscPage;
import com.ibm.pvctools.psp.ui.wizards.ProjectSelectionPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to convert a Web J2EE project to a project with a Web PSP nature
 */
public class ConvertWebProjectWizard extends Wizard implements INewWizard {

	protected ProjectSelectionPage projectSelectionPage;
	protected WebApplicationProfileSelectionPage profilePage;
	protected MiscPage miscPage;

	/**
	 * Kept from init for building the project selection page.
	 */
	private IWorkbench workbench;
	private IStructuredSelection selection;

	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		// A progress monitor is requested because performFinish runs its operations through the
		// container.
		setNeedsProgressMonitor(true);
		setWindowTitle(WizardMessages.getString("ConvertWebProjectWizard.title"));
		setDefaultPageImageDescriptor(WebPSPPlugin.getImageDescriptor("wizban/esproj_convert_wiz.gif")); //$NON-NLS-1$
	}

	/**
	 * Adds pages to the convert project wizard: project selection and application profile selection
	 */
	public void addPages() {
		// Main Page showing project select dialog
		projectSelectionPage = new ProjectSelectionPage(workbench, selection, new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// The filter treats every element as an IJavaProject and tests its underlying
				// project; all three conditions must hold.
				IProject project = ((IJavaProject) element).getProject();
				if (PSPNature.hasWebNature(project) && !PSPNature.hasPSPNature(project) && WebProjectUtility.isJ2EE13(project))
					return true;
				return false;
			}
		});
		addPage(projectSelectionPage);

		// Secondary page for selecting the application profile
		profilePage = new WebApplicationProfileSelectionPage("Profile Selection", new PSPWebProject(null).getRequiredServices());
		addPage(profilePage);
		
		projectSelectionPage.setTitle(WizardMessages.getString("ConvertWebProjectPage.title"));
		projectSelectionPage.setDescription(WizardMessages.getString("ConvertWebProjectPage.description"));
	}

	public boolean performFinish() {
		IJavaProject project = projectSelectionPage.getSelectedProject();
		ApplicationProfile profile = ((ApplicationProfileSelectionPage) profilePage).getApplicationProfile();
		// If the user asked for a copy, its name is passed so the operation converts into that
		// copy; otherwise null.
		IRunnableWithProgress runnable = new ConvertJavaToPSPProjectOperation(project, profile, true, true, true,
				projectSelectionPage.makeCopy() ? projectSelectionPage.getCopyName() : null);
		try {
			// Both runs pass fork false and cancelable false, so they execute in the UI thread
			// with no cancel option.
			getContainer().run(false, false, runnable);
			// After a copy, the build path reset and initialization must act on the copy, so the
			// handle is rebuilt from the copy name in the workspace root.
			if (projectSelectionPage.makeCopy()) {
				project = JavaCore.create(PSPPlugin.getWorkspace().getRoot().getProject(projectSelectionPage.getCopyName()));
			}			
			getContainer().run(false, false, new ResetJavaBuildPathOperation(project));
		} catch (InvocationTargetException e) {
			// Logs the wrapped cause rather than the InvocationTargetException itself.
			PSPPlugin.logError("Could not create PSP Project", e.getTargetException());
			return false;
		} catch (InterruptedException e) {
			PSPPlugin.logError("Could not create PSP Project", e);
			return false;
		}
		
		try {
			// Reached only if both container runs succeeded; it runs outside the container with a
			// NullProgressMonitor, so no progress is shown.
			new PSPWebProjectInitOperation(project.getProject()).doInit(new NullProgressMonitor());
		} catch (ESWEProjectException e) {
			WebPSPPlugin.logError("Could not convert web project to PSP web project", e);
			return false;
		}

		return true;
	}

	public boolean canFinish() {
		if (super.canFinish()) {
			// Needs the base check, which is every page complete, and a visit to the profile page,
			// so the default profile is never accepted unseen.
			if (profilePage.hasUserVisited() && profilePage.isPageComplete()) {
				return true;
			}
		}
		return false;
	}
}

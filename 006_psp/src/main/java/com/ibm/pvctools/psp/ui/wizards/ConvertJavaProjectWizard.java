/*
 * Converts an existing Java project into a PSP project, either in place or on a copy. The wizard
 * has two pages: ProjectSelectionPage, which lists the Java projects that projectFilter lets
 * through, and ApplicationProfileSelectionPage. init must run before addPages, because the
 * selection page is built from the workbench and selection that init stores. performFinish reads
 * both pages and runs ConvertJavaToPSPProjectOperation in the wizard container. It then keeps the
 * resulting project for subclasses, which read it through getConvertedJavaProject.
 */
package com.ibm.pvctools.psp.ui.wizards;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.nature.PSPNature;
import com.ibm.pvctools.psp.operations.ConvertJavaToPSPProjectOperation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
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
 * A default wizard for Converting a Java Project to a PSP Project.
 */
public class ConvertJavaProjectWizard extends Wizard implements INewWizard
{
	private IWorkbench workbench;
	private IStructuredSelection selection;

	protected ProjectSelectionPage projectSelectionPage;
	protected ApplicationProfileSelectionPage profilePage;
	
	protected IJavaProject javaProject;

	/**
	 * Hides projects that already have the PSP nature, so only unconverted projects are offered.
	 * Every element must be an IJavaProject, which holds for ProjectSelectionPage, whose content
	 * provider lists Java projects.
	 */
	protected ViewerFilter projectFilter = new ViewerFilter() {
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			IProject projectElement = ((IJavaProject) element).getProject();
			return !PSPNature.hasPSPNature(projectElement);
		}
	};
	
	public ConvertJavaProjectWizard() 
	{
		super();
	}

	public void addPages() 
	{		
		projectSelectionPage = new ProjectSelectionPage(workbench, selection, projectFilter);
		addPage(projectSelectionPage);
				
		profilePage = new ApplicationProfileSelectionPage("Profile Selection");
		addPage(profilePage);
	}

	public boolean performFinish() 
	{
		// The source project. If a copy is requested, this is replaced later by the copy.
		javaProject = projectSelectionPage.getSelectedProject();
		
		ApplicationProfile applicationProfile = profilePage.getApplicationProfile();
			
		IRunnableWithProgress operation;		
		// makeCopy chooses between converting a copy named by getCopyName and converting the
		// selected project in place.
		if (projectSelectionPage.makeCopy()) 
			operation = new ConvertJavaToPSPProjectOperation(javaProject, applicationProfile, projectSelectionPage.getCopyName());
		else
			operation = new ConvertJavaToPSPProjectOperation(javaProject, applicationProfile);
		
		try {
			// With fork false, the operation runs on the UI thread; with cancelable false, it
			// cannot be cancelled.
			getContainer().run(false, false, operation);
		} catch (InvocationTargetException e) {
			// Only the cause is logged and nothing is shown to the user. Returning false keeps the
			// wizard open.
			PSPPlugin.logError("Could not create PSP Project", e.getTargetException());
			return false;
		} catch (InterruptedException e) {
			PSPPlugin.logError("Could not create PSP Project", e);
			return false;
		}
		
		// After a copy, the converted project is the one named by the copy name, so javaProject is
		// pointed at a handle for that name.
		if (projectSelectionPage.makeCopy()) {
			IWorkspace workspace = PSPPlugin.getWorkspace();
			IProject newProject = workspace.getRoot().getProject(projectSelectionPage.getCopyName());
			javaProject = JavaCore.create(newProject);
		}
		
		return true;
	}

	/**
	 * Get the converted PSP Project. 
	 * Use this information for further operations, like opening an editor etc.  
	 * 
	 * @return Returns the javaProject.
	 */
	protected IJavaProject getConvertedJavaProject() {
		// Null until performFinish has read the selection page.
		return javaProject;
	}

	/**
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) 
	{
		// Stored only so that addPages can pass them to ProjectSelectionPage.
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(WizardMessages.getString("ConvertJavaProjectWizard.title")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

}

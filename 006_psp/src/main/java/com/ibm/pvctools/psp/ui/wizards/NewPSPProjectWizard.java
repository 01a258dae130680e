/*
 * Creates a new PSP project from scratch in three steps inside one runnable. First it creates and
 * opens the workspace project named on WizardNewProjectCreationPage. Next it gives the project
 * Java settings through JavaCapabilityConfigurationPage. Last it converts the project with
 * ConvertJavaToPSPProjectOperation, using the profile from ApplicationProfileSelectionPage. The
 * steps must run in this order, because each one works on the project the step before produced.
 * Failures in the first two steps are logged and wrapped in InvocationTargetException, which
 * performFinish turns into an error dialog.
 */
package com.ibm.pvctools.psp.ui.wizards;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.operations.ConvertJavaToPSPProjectOperation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * A default wizard for creating a new PSP Project.
 */
public class NewPSPProjectWizard extends Wizard implements INewWizard {

	/**
	 * Page for choosing Name, Content directory, Source and Output paths.
	 */
	private WizardNewProjectCreationPage newProjectPage;

	/**
	 * Page for choosing the Application Profile.
	 */
	private ApplicationProfileSelectionPage profilePage;

	public void addPages() {
		// Supplies the name of the project created in performFinish.
		newProjectPage = new WizardNewProjectCreationPage("newProjectPage");
		addPage(newProjectPage);

		profilePage = new ApplicationProfileSelectionPage("profileSelectionPage");
		addPage(profilePage);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// The handle names a project that does not exist yet. create below makes it in the
				// workspace.
				IProject project = newProjectPage.getProjectHandle();
				// create Project
				try {
					project.create(monitor);
					// open is called only if the project is not already open after create.
					if (!project.isOpen()) {
						project.open(monitor);
					}
				} catch (CoreException e) {
					PSPPlugin.logError("Could not create or open project", e);
					// Throwing here stops the runnable before any Java configuration is attempted.
					throw new InvocationTargetException(e);
				}
				IJavaProject javaProject = JavaCore.create(project);
				// create Java Project
				JavaCapabilityConfigurationPage javaPage = new JavaCapabilityConfigurationPage();
				// Gives no output location and no classpath entries, and passes false so that an
				// existing classpath is not overridden.
				javaPage.init(javaProject, null, null, false);
				try {
					javaPage.configureJavaProject(monitor);
				} catch (CoreException e) {
					PSPPlugin.logError("Could not create java project", e);
					throw new InvocationTargetException(e);
				}
				// convert to PSP Project
				ApplicationProfile applicationProfile = profilePage.getApplicationProfile();
				// Any InvocationTargetException or InterruptedException from the conversion passes
				// straight out of this runnable.
				new ConvertJavaToPSPProjectOperation(javaProject, applicationProfile).run(monitor);
			}
		};
		try {
			// Failures are logged and reported to the user. performFinish then returns false, so
			// the wizard stays open.
			getContainer().run(false, false, op);
		} catch (InvocationTargetException e) {
			// Logs the wrapper exception itself, unlike ConvertJavaProjectWizard, which logs only
			// its cause.
			PSPPlugin.logError("Could not create PSP Project", e);
			MessageDialog.openError(getShell(), "Could not create PSP Project", "Could not create PSP Project. See the error log for details.");
			return false;
		} catch (InterruptedException e) {
			PSPPlugin.logError("Could not create PSP Project", e);
			MessageDialog.openError(getShell(), "Could not create PSP Project", "Could not create PSP Project. See the error log for details.");
			return false;
		}
		return true;

	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 *      org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(WizardMessages.getString("NewPSPProjectWizard.title")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}
}

/*
 * Creates a new web PSP project from a page for name, location and context root plus an
 * application profile page. On finish, one runnable in the wizard's container does four steps in
 * order: it creates a J2EE 1.3 web project, converts it with the chosen profile, resets its build
 * path and initializes it as a PSP web project. Each step works on the project produced by the
 * step before. Any failure, initialization included, arrives as an InvocationTargetException or
 * InterruptedException, is logged and makes finish return false.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.etools.j2ee.operations.HeadlessJ2EEOperation;
import com.ibm.iwt.webproject.J2EEWebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.project.PSPWebProject;
import com.ibm.pvctools.psp.web.project.PSPWebProjectInitOperation;
import com.ibm.pvctools.psp.operations.ConvertJavaToPSPProjectOperation;
import com.ibm.pvctools.psp.operations.ResetJavaBuildPathOperation;
import com.ibm.pvctools.psp.project.ESWEProjectException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewWebPSPProjectWizard extends Wizard implements INewWizard {
	
	
	/**
	 * Supplies the project name, location, context root and the project handle used after
	 * creation.
	 */
	protected NewWebPSPProjectWizardPage mainPage;
	
	protected WebApplicationProfileSelectionPage profilePage;




	public void addPages() {
		mainPage = new NewWebPSPProjectWizardPage("mainPage");
		addPage(mainPage);
		// Required services come from a PSPWebProject created with a null argument, used only for
		// its service list.
		profilePage = new WebApplicationProfileSelectionPage("profilePage", new PSPWebProject(null).getRequiredServices());
		addPage(profilePage);

	}

	/**
	 * Creates the J2EE web project, converts it to an SMF project, resets its build path
	 * and initializes it as a PSP web project.
	 */
	public boolean performFinish() {
		try {
			// fork false and cancelable false: the whole sequence runs in the UI thread and cannot
			// be cancelled.
			getContainer().run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					WebProjectInfo info = new WebProjectInfo();
					info.setProjectName(mainPage.getProjectName());
					info.setProjectLocation(mainPage.getLocationPath());
					info.setContextRoot(mainPage.getContextRoot());
					// Fixes the J2EE level at 1.3, the same level ConvertWebProjectWizard requires
					// of existing projects.
					info.setJ2EELevel("J2EE_1_3");
					info.setWebProjectType(true);
					
					HeadlessJ2EEOperation webCreation = new J2EEWebProjectCreationOperation(info);
					webCreation.run(monitor);
					
					// The handle is taken from the page by project name, so it refers to the
					// project just created above.
					IProject project = mainPage.getProjectHandle();
					IJavaProject javaProject = JavaCore.create(project);
					
					// The final null means the conversion acts on this project in place, with no
					// copy.
					ConvertJavaToPSPProjectOperation smfConversion = new ConvertJavaToPSPProjectOperation(javaProject, profilePage.getApplicationProfile(), true, true, true, null);
					smfConversion.run(monitor);
					
					ResetJavaBuildPathOperation buildPathReset = new ResetJavaBuildPathOperation(javaProject);
					buildPathReset.run(monitor);
					
					try {
                        new PSPWebProjectInitOperation(mainPage.getProjectHandle()).doInit(monitor);
                    } catch (ESWEProjectException e) {
                        // Wrapped so the checked ESWEProjectException can leave run through its
                        // declared exception and be logged by the catch below.
                        throw new InvocationTargetException(e);
                    }
				}

				

			});
		} catch (InvocationTargetException e) {
			// Logs the underlying cause, whether it came from an operation or from initialization.
			WebPSPPlugin.logError("Could not create Web PSP Project", e.getTargetException());
			return false;
		} catch (InterruptedException e) {
			WebPSPPlugin.logError("Could not create Web PSP Project (Interrupted)", e);
			return false;
		}

		return true;
	}
	
	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(WizardMessages.getString("NewWebPSPProjectWizard.title"));
		setDefaultPageImageDescriptor(WebPSPPlugin.getImageDescriptor("wizban/esproj_create_wiz.gif")); //$NON-NLS-1$

		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Finish needs every page complete and a visit to the profile page, so the user cannot finish
	 * from the first page with the default profile.
	 */
	public boolean canFinish() {
		if (super.canFinish()) {
			if (profilePage.hasUserVisited() && profilePage.isPageComplete()) {
				return true;
			}
		}
		return false;
	}


}

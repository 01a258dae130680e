/*
 * Import wizard with a single WabImportMainPage, whose dialog settings come from the plugin's
 * "WabImportWizard" section. On finish it saves the page's history. For a new project it reads the
 * application profile from the archive, then creates, converts and initialises the web project. It
 * then runs ImportRunnable and a full build of the project, each as a non-cancelable run in the
 * wizard container. Failures carrying a CoreException appear as a status dialog; other failures
 * are logged and shown as a message, and the wizard stays open.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.iwt.webproject.J2EEWebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.project.PSPWebProjectInitOperation;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.operations.ConvertJavaToPSPProjectOperation;
import com.ibm.pvctools.psp.project.ESWEProjectException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class WabImportWizard extends Wizard implements IExportWizard {
	// Dialog store id constants
	private static String DIALOG_SETTINGS_KEY = "WabImportWizard";//$NON-NLS-1$

	private IWorkbench workbench;

	private IStructuredSelection selection;

	/**
	 * Package-private so ImportRunnable can read the page's values; it is set in addPages.
	 */
	WabImportMainPage mainPage;
	
	/**
	 * Set by createPSPProject and read by its runnable when the project is converted.
	 */
	private ApplicationProfile profile;

	/**
	 * Creates a wizard for importing data into the workspace.
	 */
	public WabImportWizard() {
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(WizardMessages.getString("WabImportWizard.title")); //$NON-NLS-1$
		setDefaultPageImageDescriptor(WebPSPPlugin.getImageDescriptor("wizban/wabimport_wiz.gif")); //$NON-NLS-1$
		// Needed because performFinish and createPSPProject run their work through the container
		// with a progress monitor.
		setNeedsProgressMonitor(true);
	}

	/*
	 * (non-Javadoc) Method declared on IWizard.
	 */
	public void addPages() {
		IDialogSettings workbenchSettings = WebPSPPlugin.getDefault().getDialogSettings();
		// Reuses the section if it exists and creates it otherwise; the page reads its history
		// from these settings.
		IDialogSettings section = workbenchSettings.getSection(DIALOG_SETTINGS_KEY);
		if (section == null) {
			section = workbenchSettings.addNewSection(DIALOG_SETTINGS_KEY);
		}
		setDialogSettings(section);
		super.addPages();

		mainPage = new WabImportMainPage(workbench, selection);
		addPage(mainPage);
	}
	
	public boolean performFinish() {
		mainPage.finish();
		
		if (mainPage.isNewProject()) {
			// If project creation fails, the import is skipped and the wizard stays open.
			if (!createPSPProject()) {
				return false;
			}
		}
		
		try {
			// Both runs use the UI thread and cannot be cancelled; the build starts only if the
			// import returns normally.
			getContainer().run(false,false,new ImportRunnable(this));

			getContainer().run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					IProject project = WebPSPPlugin.getWorkspace().getRoot().getProject(mainPage.getProjectName());
					try {
						project.build(IncrementalProjectBuilder.FULL_BUILD, pm);
					} catch (Exception e) {
						throw new InvocationTargetException(e);
					}
				}
			});

			return true;
		} catch (InterruptedException e) {
			// An interrupted run also lets the wizard close.
			return true;
		} catch (InvocationTargetException e) {
			final Throwable t = e.getTargetException();
			if (t instanceof CoreException) {
				ErrorDialog.openError(getShell(), null, null, ((CoreException) t).getStatus());
			} else {
				WebPSPPlugin.logError("Exception importing wab", t);
				MessageDialog.openError(getShell(), WizardMessages.getString("WabImportWizard.unexpectedException"), t.getMessage());
			}
		}
		return false;
	}
	
	private boolean createPSPProject() {
		profile = getApplicationProfile();
		// A missing profile entry or an unreadable archive stops here, before any project is
		// created.
		if (profile == null) {
			return false;
		}
		
		try {
			getContainer().run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					final String projectName = mainPage.getProjectName();
					WebProjectInfo projectInfo = new WebProjectInfo();

					projectInfo.setProjectName(projectName);
					projectInfo.setContextRoot(mainPage.getContextRoot());
					
					// The web project must exist before the next step builds a Java project handle
					// for it and converts it with the profile.
					J2EEWebProjectCreationOperation.createWebProject(projectInfo, false, true);
					
					final IProject wabProject = WebPSPPlugin.getWorkspace().getRoot().getProject(projectName);
					
					new ConvertJavaToPSPProjectOperation(JavaCore.create(wabProject), profile, true, true, true, null).run(pm);
					
					try {
						new PSPWebProjectInitOperation(wabProject).doInit(pm);
					} catch (ESWEProjectException e) {
						// Wrapped so it reaches the same error handling as the other failures.
						throw new InvocationTargetException(e);
					}
				}});
			return true;	
		} catch (InterruptedException e) {
			return true;
		} catch (InvocationTargetException e) {
			final Throwable t = e.getTargetException();
			if (t instanceof CoreException) {
				ErrorDialog.openError(getShell(), null, null, ((CoreException) t).getStatus());
			} else {
				WebPSPPlugin.logError("Exception importing wab", t);
				MessageDialog.openError(getShell(), WizardMessages.getString("WabImportWizard.unexpectedException"), t.getMessage());
			}
		}	
		return false;		
	}
	
	/**
	 * Returns null when META-INF/.applicationProfile is absent or the archive cannot be read.
	 * A read failure is logged and reported here, and the jar is closed either way.
	 */
	private ApplicationProfile getApplicationProfile() {
		JarFile jarFile = null;
		ApplicationProfile profile = null;
		
		try {
			// Opens the archive from the platform-specific path returned by the page.
			jarFile = new JarFile(mainPage.getImportFileName());
			
			JarEntry entry = jarFile.getJarEntry("META-INF/.applicationProfile"); //$NON-NLS-1$
			if (entry != null) {
				InputStream is = jarFile.getInputStream(entry);
				profile = ProjectUtility.loadApplicationProfile(is);
			}
		} catch (Exception e) {
			// A read failure, including one from loading the profile, is reported here and yields
			// null.
			WebPSPPlugin.logError("Exception importing wab", e);
			MessageDialog.openError(getShell(), WizardMessages.getString("WabImportWizard.unexpectedException"), e.getMessage());
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {}
			}
		}
		
		return profile;
	}
}

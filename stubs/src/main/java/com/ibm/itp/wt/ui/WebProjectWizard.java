// Stand-in for the host's new web project wizard (its shortcut id is WebProjectCreation).
package com.ibm.itp.wt.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

import com.ibm.etools.webtools.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.ui.WebExampleBasePage;
import com.ibm.iwt.webproject.J2EEWebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

/**
 * Creates a web project from its first WebExampleBasePage.
 */
public class WebProjectWizard extends Wizard implements INewWizard {
	public static final String JRE_CONTAINER = "org.eclipse.jdt.launching.JRE_CONTAINER";

	protected WebProjectInfo projectInfo = new WebProjectInfo();
	protected String initialProjectName;
	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	public WebProjectWizard() {
		setWindowTitle(ResourceHandler.getString("New_Web_Project_UI_"));
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	public void addPages() {
		addPage(new WebExampleBasePage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME, projectInfo));
	}

	/**
	 * Takes name, location, context root and enterprise application project from the base page,
	 * sets the Java properties and creates the project.
	 */
	public boolean performFinish() {
		J2EEWebProjectCreationOperation operation = new J2EEWebProjectCreationOperation(projectInfo);
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof WebExampleBasePage) {
				((WebExampleBasePage) pages[i]).updateProjectInfo(projectInfo);
				operation.setReferencedEARProject(ResourcesPlugin.getWorkspace().getRoot().getProject(((WebExampleBasePage) pages[i]).getEARProjectName()));
				break;
			}
		}
		setJavaPropertiesIfNecessary();
		try {
			getContainer().run(false, true, operation);
		} catch (InvocationTargetException e) {
			System.err.println("Cannot create project " + projectInfo.getProjectName() + ": " + e.getTargetException());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	/**
	 * Puts the JRE on the class path when nothing else is there yet.
	 */
	protected boolean setJavaPropertiesIfNecessary() {
		if (projectInfo.getClasspathEntries().isEmpty())
			projectInfo.addToClasspathEntries(new IClasspathEntry[] {JavaCore.newContainerEntry(new Path(JRE_CONTAINER))});
		return true;
	}
}

// Stand-in for the host's example project wizard: a new web project filled with the example
// content that the wizard's element in plugin.xml names.
package com.ibm.iwt.examples.wizards;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

import com.ibm.etools.webtools.webproject.ui.WebExampleBasePage;
import com.ibm.itp.wt.ui.IWebToolingLabels;
import com.ibm.itp.wt.ui.WebProjectWizard;

/**
 * Reads its wizard element:
 * <pre>
 *   &lt;projectsetup name="initial project name and context root"&gt;
 *     &lt;import src="folder of the plug-in whose files are copied into the project"/&gt; ...
 *   &lt;/projectsetup&gt;
 * </pre>
 * Finish creates the web project, copies the imports in order (a file overwrites one of the
 * same path), then calls selectAndReveal on the project.
 */
public class WebExampleCreationWizard extends WebProjectWizard implements IExecutableExtension {
	private static final String PLUGIN_ID = "com.ibm.iwt.examples";

	protected WebExampleBasePage creationBasePage;
	private IConfigurationElement config;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.config = config;
		if (config.getAttribute("name") != null)
			setWindowTitle(config.getAttribute("name"));
	}

	public void addPages() {
		creationBasePage = new WebExampleBasePage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME, projectInfo);
		String name = getSetup().getAttribute("name");
		creationBasePage.setProjectName(name);
		creationBasePage.setContextRoot(name);
		addPage(creationBasePage);
	}

	/**
	 * The Java properties of a web project, then the example's extra class path entries.
	 */
	protected boolean setJavaPropertiesIfNecessary() {
		super.setJavaPropertiesIfNecessary();
		projectInfo.addToClasspathEntries(computeExtraJavaClasspath());
		return true;
	}

	/**
	 * Class path entries the example needs beside the JRE; none here.
	 */
	protected IClasspathEntry[] computeExtraJavaClasspath() {
		return new IClasspathEntry[0];
	}

	public boolean performFinish() {
		projectInfo.setWebExample(true);
		if (!super.performFinish())
			return false;
		final IProject project = creationBasePage.getProjectHandle();
		try {
			getContainer().run(false, true, new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor monitor) throws CoreException {
					IConfigurationElement[] imports = getSetup().getChildren("import");
					for (int i = 0; i < imports.length; i++)
						importFolder(new File(installFolder(), imports[i].getAttribute("src")), project, monitor);
				}
			});
		} catch (InvocationTargetException e) {
			System.err.println("Cannot import the example into " + project.getName() + ": " + e.getTargetException());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		selectAndReveal(project);
		return true;
	}

	/**
	 * Shows the new resource; the stand-in workbench has no navigator to select it in.
	 */
	protected void selectAndReveal(IResource newResource) {
	}

	private IConfigurationElement getSetup() {
		return config.getChildren("projectsetup")[0];
	}

	private File installFolder() throws CoreException {
		try {
			return new File(Platform.asLocalURL(config.getDeclaringExtension().getDeclaringPluginDescriptor().getInstallURL()).getFile());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 1, e.toString(), e));
		}
	}

	private void importFolder(File folder, IContainer container, IProgressMonitor monitor) throws CoreException {
		File[] files = folder.listFiles();
		if (files == null)
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 1, "No example content in " + folder, null));
		for (int i = 0; i < files.length; i++) {
			Path name = new Path(files[i].getName());
			if (files[i].isDirectory()) {
				IFolder child = container.getFolder(name);
				if (!child.exists())
					child.create(true, true, monitor);
				importFolder(files[i], child, monitor);
				continue;
			}
			IFile file = container.getFile(name);
			try (InputStream in = new FileInputStream(files[i])) {
				if (file.exists())
					file.setContents(in, true, false, monitor);
				else
					file.create(in, true, monitor);
			} catch (IOException e) {
				throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 1, e.toString(), e));
			}
		}
	}
}

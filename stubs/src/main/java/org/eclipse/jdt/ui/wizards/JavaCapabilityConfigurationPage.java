// Stand-in for the Eclipse 2.1 JDT UI page of the same name: gives a project the Java nature and a
// build path.
package org.eclipse.jdt.ui.wizards;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The Java settings of a new project. Without given entries a project gets its own folder as
 * source folder and the JRE container; without an output location, the folder bin.
 */
public class JavaCapabilityConfigurationPage extends WizardPage {
	private IJavaProject javaProject;
	private IPath outputLocation;
	private IClasspathEntry[] entries;
	private boolean override;

	public JavaCapabilityConfigurationPage() {
		super("JavaCapabilityConfigurationPage");
	}

	public void init(IJavaProject project, IPath defaultOutputLocation, IClasspathEntry[] defaultEntries, boolean defaultsOverrideExistingClasspath) {
		javaProject = project;
		outputLocation = defaultOutputLocation;
		entries = defaultEntries;
		override = defaultsOverrideExistingClasspath;
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	/**
	 * Adds the Java nature and builder, then writes the build path unless the project has one that
	 * the defaults do not override.
	 */
	public void configureJavaProject(IProgressMonitor monitor) throws CoreException, InterruptedException {
		IProject project = javaProject.getProject();
		IProjectDescription description = project.getDescription();
		List natures = Arrays.asList(description.getNatureIds());
		if (!natures.contains(JavaCore.NATURE_ID)) {
			String[] ids = (String[]) natures.toArray(new String[natures.size() + 1]);
			ids[natures.size()] = JavaCore.NATURE_ID;
			description.setNatureIds(ids);
			ICommand[] commands = description.getBuildSpec();
			ICommand[] more = new ICommand[commands.length + 1];
			System.arraycopy(commands, 0, more, 0, commands.length);
			more[commands.length] = description.newCommand();
			more[commands.length].setBuilderName(JavaCore.BUILDER_ID);
			description.setBuildSpec(more);
			project.setDescription(description, monitor);
		}
		if (project.getFile(".classpath").exists() && !override)
			return;
		IClasspathEntry[] classpath = entries;
		if (classpath == null)
			classpath = new IClasspathEntry[] {JavaCore.newSourceEntry(project.getFullPath()), JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER))};
		javaProject.setRawClasspath(classpath, (outputLocation == null) ? project.getFullPath().append("bin") : outputLocation, monitor);
	}
}

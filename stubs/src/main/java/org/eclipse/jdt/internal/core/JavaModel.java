// Stand-in for the Eclipse 2.1 JDT internal class of the same name: the Java view of the workspace.
package org.eclipse.jdt.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * The Java model: one Java project per workspace project.
 */
public class JavaModel implements org.eclipse.jdt.core.IJavaModel {
	public IJavaProject getJavaProject(IProject project) {
		return new JavaProject(project);
	}

	/**
	 * The projects with the Java nature.
	 */
	public IJavaProject[] getJavaProjects() {
		IProject[] projects = getWorkspace().getRoot().getProjects();
		java.util.List list = new java.util.ArrayList();
		for (int i = 0; i < projects.length; i++) {
			try {
				if (projects[i].hasNature(JavaCore.NATURE_ID))
					list.add(getJavaProject(projects[i]));
			} catch (org.eclipse.core.runtime.CoreException e) {
			}
		}
		return (IJavaProject[]) list.toArray(new IJavaProject[list.size()]);
	}

	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}

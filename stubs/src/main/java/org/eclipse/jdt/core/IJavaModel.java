// Stand-in for the Eclipse 2.1 JDT interface of the same name: the Java view of the workspace.
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IWorkspace;

/**
 * The Java model.
 */
public interface IJavaModel {
	public IJavaProject getJavaProject(String name);

	/**
	 * The projects with the Java nature.
	 */
	public IJavaProject[] getJavaProjects() throws JavaModelException;

	public IWorkspace getWorkspace();
}

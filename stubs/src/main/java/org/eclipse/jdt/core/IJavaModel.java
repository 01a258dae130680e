// Stand-in for the Eclipse 2.1 JDT interface of the same name: the Java view of the workspace.
package org.eclipse.jdt.core;


/**
 * The Java model.
 */
public interface IJavaModel {
	/**
	 * The projects with the Java nature.
	 */
	public IJavaProject[] getJavaProjects() throws JavaModelException;
}

// Stand-in for the Eclipse 2.1 JDT interface of the same name: a project's Java side, its raw class
// path kept in the project's .classpath.
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Java view of a project.
 */
public interface IJavaProject extends IJavaElement {
	public IType findType(String fullyQualifiedName) throws JavaModelException;

	public IPath getOutputLocation() throws JavaModelException;

	public IPackageFragmentRoot[] getPackageFragmentRoots() throws JavaModelException;

	public IProject getProject();

	public IClasspathEntry[] getRawClasspath() throws JavaModelException;

	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws JavaModelException;

	public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException;

	public void setRawClasspath(IClasspathEntry[] entries, IPath outputLocation, IProgressMonitor monitor) throws JavaModelException;
}

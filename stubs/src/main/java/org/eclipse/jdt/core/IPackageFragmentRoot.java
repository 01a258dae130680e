// Stand-in for the Eclipse 2.1 JDT interface of the same name: a source folder or library of a project.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

/**
 * A source folder or library on a project's class path.
 */
public interface IPackageFragmentRoot extends IJavaElement {
	public static final int K_SOURCE = 1;
	public static final int K_BINARY = 2;

	/**
	 * Creates the folders of the package (a.b.c gives a/b/c) under this source folder.
	 */
	public IPackageFragment createPackageFragment(String name, boolean force, org.eclipse.core.runtime.IProgressMonitor monitor) throws JavaModelException;

	public IPath getPath();
}

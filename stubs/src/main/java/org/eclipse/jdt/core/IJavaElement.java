// Stand-in for the Eclipse 2.1 JDT interface of the same name: an element of the Java model.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A Java project, package fragment root or type.
 */
public interface IJavaElement extends IAdaptable {
	public static final int JAVA_PROJECT = 2;
	public static final int PACKAGE_FRAGMENT_ROOT = 3;
	public static final int PACKAGE_FRAGMENT = 4;
	public static final int TYPE = 7;

	public IJavaElement getAncestor(int ancestorType);

	public String getElementName();

	/**
	 * The full workspace path (a library outside the workspace: its file system path).
	 */
	public org.eclipse.core.runtime.IPath getPath();
}

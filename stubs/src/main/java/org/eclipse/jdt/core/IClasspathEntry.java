// Stand-in for the Eclipse 2.1 JDT interface of the same name: one entry of a .classpath file.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

/**
 * A source folder, library, project, variable or container entry.
 */
public interface IClasspathEntry {
	public static final int CPE_LIBRARY = 1;
	public static final int CPE_PROJECT = 2;
	public static final int CPE_SOURCE = 3;
	public static final int CPE_VARIABLE = 4;
	public static final int CPE_CONTAINER = 5;

	public int getEntryKind();

	public IPath getPath();

	public IPath getSourceAttachmentPath();

	public IPath getSourceAttachmentRootPath();

	public boolean isExported();
}

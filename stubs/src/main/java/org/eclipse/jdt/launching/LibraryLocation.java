// Stand-in for the Eclipse 2.1 JDT launching class of the same name: a system library of a JRE.
package org.eclipse.jdt.launching;

import org.eclipse.core.runtime.IPath;

/**
 * A library jar or zip of a JRE, with its source attachment.
 */
public final class LibraryLocation {
	private final IPath library;

	public LibraryLocation(IPath libraryPath, IPath sourcePath, IPath packageRoot) {
		this.library = libraryPath;
	}

	public IPath getSystemLibraryPath() {
		return library;
	}
}

// Stand-in for the Eclipse 2.1 JDT launching class of the same name: looks up sources in Java
// projects.
package org.eclipse.jdt.launching.sourcelookup;

import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.jdt.core.IJavaProject;

/**
 * The projects whose sources the debugger shows.
 */
public class JavaSourceLocator implements ISourceLocator {
	private final IJavaProject[] projects;

	public JavaSourceLocator(IJavaProject[] projects, boolean includeRequired) {
		this.projects = projects;
	}
}

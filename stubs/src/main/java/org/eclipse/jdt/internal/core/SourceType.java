// Stand-in for the Eclipse 2.1 JDT internal type handle: a class found on a project's class path.
package org.eclipse.jdt.internal.core;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;

/**
 * A type by its qualified name.
 */
public class SourceType implements IType {
	private final IJavaProject project;
	private final String name;

	SourceType(IJavaProject project, String name) {
		this.project = project;
		this.name = name;
	}

	public IJavaElement getAncestor(int ancestorType) {
		return (ancestorType == JAVA_PROJECT) ? project : null;
	}

	public String getElementName() {
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public org.eclipse.core.runtime.IPath getPath() {
		return null;
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}
}

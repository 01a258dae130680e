// Stand-in for the Eclipse 2.1 JDT internal package fragment root: a source folder or library.
package org.eclipse.jdt.internal.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;

/**
 * A resolved class path entry of a project.
 */
public class PackageFragmentRoot implements IPackageFragmentRoot {
	private final IJavaProject project;
	private final IClasspathEntry entry;

	PackageFragmentRoot(IJavaProject project, IClasspathEntry entry) {
		this.project = project;
		this.entry = entry;
	}

	public int getKind() {
		return entry.getContentKind();
	}

	public IPath getPath() {
		return entry.getPath();
	}

	public IClasspathEntry getRawClasspathEntry() {
		return entry;
	}

	public boolean exists() {
		return getResource() != null || entry.getPath().toFile().exists();
	}

	public IJavaElement getAncestor(int ancestorType) {
		return (ancestorType == JAVA_PROJECT) ? project : null;
	}

	public IResource getCorrespondingResource() {
		return getResource();
	}

	public String getElementName() {
		return entry.getPath().lastSegment();
	}

	public int getElementType() {
		return PACKAGE_FRAGMENT_ROOT;
	}

	public IJavaProject getJavaProject() {
		return project;
	}

	public IJavaElement getParent() {
		return project;
	}

	public IResource getResource() {
		return project.getProject().getWorkspace().getRoot().findMember(entry.getPath());
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}
}

// Stand-in for the Eclipse 2.1 JDT internal package fragment root: a source folder or library.
package org.eclipse.jdt.internal.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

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

	public IPath getPath() {
		return entry.getPath();
	}

	public IJavaElement getAncestor(int ancestorType) {
		if (ancestorType == PACKAGE_FRAGMENT_ROOT)
			return this;
		return (ancestorType == JAVA_PROJECT) ? project : null;
	}

	/**
	 * Unlike JDT, which checks the name as a Java package name before making folders, this stub
	 * splits it on dots with no check and creates each missing folder directly.
	 */
	public IPackageFragment createPackageFragment(final String name, boolean force, IProgressMonitor monitor) throws JavaModelException {
		IContainer container = (IContainer) getResource();
		String[] segments = name.split("\\.");
		try {
			for (int i = 0; i < segments.length; i++) {
				container = container.getFolder(new Path(segments[i]));
				if (!container.exists())
					((IFolder) container).create(force, true, monitor);
			}
		} catch (CoreException e) {
			throw new JavaModelException(e);
		}
		final IContainer folder = container;
		return new IPackageFragment() {
			public IJavaElement getAncestor(int ancestorType) {
				return (ancestorType == PACKAGE_FRAGMENT_ROOT) ? PackageFragmentRoot.this : PackageFragmentRoot.this.getAncestor(ancestorType);
			}

			public String getElementName() {
				return name;
			}

			public IPath getPath() {
				return folder.getFullPath();
			}

			public Object getAdapter(Class adapter) {
				return adapter.isInstance(this) ? this : null;
			}
		};
	}

	public String getElementName() {
		return entry.getPath().lastSegment();
	}

	public IResource getResource() {
		return project.getProject().getWorkspace().getRoot().findMember(entry.getPath());
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}
}

// Stand-in for the Eclipse 2.1 workbench class of the same name: the workspace as a tree.
package org.eclipse.ui.model;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Children of a container are its members.
 */
public class WorkbenchContentProvider implements ITreeContentProvider {
	public Object[] getChildren(Object element) {
		if (element instanceof IContainer && ((IContainer) element).exists()) {
			try {
				return ((IContainer) element).members();
			} catch (CoreException e) {
			}
		}
		return new Object[0];
	}

	public Object[] getElements(Object element) {
		return getChildren(element);
	}

	public Object getParent(Object element) {
		return (element instanceof IResource) ? ((IResource) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}

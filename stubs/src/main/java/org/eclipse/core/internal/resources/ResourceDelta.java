// Part of the stand-in of the Eclipse 2.1 resources: a change to a resource, with the changes of
// its members as children.
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * A delta of a kind (ADDED, REMOVED, CHANGED); a changed file has the CONTENT flag.
 */
class ResourceDelta implements IResourceDelta {
	private final IResource resource;
	private final int kind;
	private final List children = new ArrayList();

	ResourceDelta(IResource resource, int kind) {
		this.resource = resource;
		this.kind = kind;
	}

	void add(ResourceDelta child) {
		children.add(child);
	}

	public void accept(IResourceDeltaVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			for (int i = 0; i < children.size(); i++)
				((ResourceDelta) children.get(i)).accept(visitor);
		}
	}

	public int getKind() {
		return kind;
	}

	public IResource getResource() {
		return resource;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public String toString() {
		return kind + " " + resource.getFullPath() + children;
	}
}

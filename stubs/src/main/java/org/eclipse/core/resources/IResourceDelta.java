// Stand-in for the Eclipse 2.1 resources interface of the same name: a change to a resource.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A change to a resource and its children.
 */
public interface IResourceDelta extends IAdaptable {
	public static final int ADDED = 0x1;
	public static final int REMOVED = 0x2;
	public static final int CHANGED = 0x4;
	public static final int CONTENT = 0x100;
	public static final int OPEN = 0x4000;
	public static final int DESCRIPTION = 0x80000;
	public static final int MARKERS = 0x20000;

	public void accept(IResourceDeltaVisitor visitor) throws CoreException;

	public int getKind();

	public IResource getResource();
}

// Stand-in for the Eclipse 2.1 resources interface of the same name.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

/**
 * Visits resource deltas; returning false skips the children.
 */
public interface IResourceDeltaVisitor {
	public boolean visit(IResourceDelta delta) throws CoreException;
}

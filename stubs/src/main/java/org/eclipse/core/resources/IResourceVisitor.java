// Stand-in for the Eclipse 2.1 resources interface of the same name.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

/**
 * Visits resources; returning false skips the children.
 */
public interface IResourceVisitor {
	public boolean visit(IResource resource) throws CoreException;
}

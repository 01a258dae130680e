// Stand-in for the Eclipse 2.1 resources interface of the same name: a resource holding others.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * A folder, project or the workspace root.
 */
public interface IContainer extends IResource {
	public boolean exists(IPath path);

	public IResource findMember(String name);

	public IResource findMember(IPath path);

	public IFile getFile(IPath path);

	public IFolder getFolder(IPath path);

	public IResource[] members() throws CoreException;
}

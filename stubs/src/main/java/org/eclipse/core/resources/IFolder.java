// Stand-in for the Eclipse 2.1 resources interface of the same name: a folder of the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A folder on disk inside a project.
 */
public interface IFolder extends IContainer {
	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException;

	public IFile getFile(String name);

	public IFolder getFolder(String name);
}

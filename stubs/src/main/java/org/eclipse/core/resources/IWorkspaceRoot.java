// Stand-in for the Eclipse 2.1 resources interface of the same name: the top of the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

/**
 * The workspace root; its members are the projects.
 */
public interface IWorkspaceRoot extends IContainer {
	public IFile getFileForLocation(IPath location);

	public IProject getProject(String name);

	public IProject[] getProjects();
}

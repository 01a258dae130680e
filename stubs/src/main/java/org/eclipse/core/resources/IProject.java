// Stand-in for the Eclipse 2.1 resources interface of the same name: a project, a folder with a
// .project file that keeps its natures and builders.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A project of the workspace.
 */
public interface IProject extends IContainer {
	public void build(int kind, IProgressMonitor monitor) throws CoreException;

	public void create(IProgressMonitor monitor) throws CoreException;

	public void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	public IProjectDescription getDescription() throws CoreException;

	public IFile getFile(String name);

	public IFolder getFolder(String name);

	public IProjectNature getNature(String natureId) throws CoreException;

	public IPath getPluginWorkingLocation(IPluginDescriptor plugin);

	public boolean hasNature(String natureId) throws CoreException;

	public boolean isOpen();

	public void open(IProgressMonitor monitor) throws CoreException;

	public void setDescription(IProjectDescription description, IProgressMonitor monitor) throws CoreException;
}

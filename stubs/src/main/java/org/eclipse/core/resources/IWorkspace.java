// Stand-in for the Eclipse 2.1 resources interface of the same name: the workspace, a real folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * The workspace.
 */
public interface IWorkspace extends IAdaptable {
	public void addResourceChangeListener(IResourceChangeListener listener);

	public void addResourceChangeListener(IResourceChangeListener listener, int eventMask);

	public void build(int kind, IProgressMonitor monitor) throws CoreException;

	public IWorkspaceDescription getDescription();

	public IWorkspaceRoot getRoot();

	public boolean isAutoBuilding();

	public IProjectDescription newProjectDescription(String projectName);

	public void removeResourceChangeListener(IResourceChangeListener listener);

	public void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException;

	public void setDescription(IWorkspaceDescription description) throws CoreException;

	public IStatus validateName(String segment, int typeMask);

	public IStatus validatePath(String path, int typeMask);
}

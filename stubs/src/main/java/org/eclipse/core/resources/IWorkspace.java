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
	public IWorkspaceDescription getDescription();

	public IWorkspaceRoot getRoot();

	public IProjectDescription newProjectDescription(String projectName);

	public void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException;

	public IStatus validateName(String segment, int typeMask);
}

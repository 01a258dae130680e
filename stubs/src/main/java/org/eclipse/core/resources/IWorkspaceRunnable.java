// Stand-in for the Eclipse 2.1 resources interface of the same name.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Work run as one workspace operation.
 */
public interface IWorkspaceRunnable {
	public void run(IProgressMonitor monitor) throws CoreException;
}

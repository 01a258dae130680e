// Stand-in for the Eclipse 2.1 workbench class of the same name: work run as one workspace operation.
package org.eclipse.ui.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs execute() inside IWorkspace.run; a CoreException comes out as InvocationTargetException.
 */
public abstract class WorkspaceModifyOperation implements IRunnableWithProgress {
	protected WorkspaceModifyOperation() {
	}

	protected abstract void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException;

	public synchronized final void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		final InvocationTargetException[] failure = new InvocationTargetException[1];
		final InterruptedException[] interrupted = new InterruptedException[1];
		try {
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				public void run(IProgressMonitor pm) throws CoreException {
					try {
						execute(pm);
					} catch (InvocationTargetException e) {
						failure[0] = e;
					} catch (InterruptedException e) {
						interrupted[0] = e;
					}
				}
			}, monitor);
		} catch (CoreException e) {
			// Unlike Eclipse, this stub does not turn an OperationCanceledException from the
			// workspace into an InterruptedException, so it passes out unchecked.
			throw new InvocationTargetException(e);
		}
		if (failure[0] != null)
			throw failure[0];
		if (interrupted[0] != null)
			throw interrupted[0];
	}
}

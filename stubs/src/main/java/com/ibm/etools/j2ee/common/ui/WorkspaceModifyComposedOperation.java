// Stand-in for the host's operation that runs several runnables as one workspace operation.
package com.ibm.etools.j2ee.common.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Runs its runnables in order.
 */
public class WorkspaceModifyComposedOperation extends WorkspaceModifyOperation {
	private final List runnables = new ArrayList();

	public WorkspaceModifyComposedOperation(IRunnableWithProgress runnable) {
		runnables.add(runnable);
	}

	protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		for (int i = 0; i < runnables.size(); i++)
			((IRunnableWithProgress) runnables.get(i)).run(monitor);
	}
}

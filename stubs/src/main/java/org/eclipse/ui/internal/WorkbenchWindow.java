// Stand-in for the Eclipse 2.1 workbench window: a hidden Shell that parents dialogs, and one page.
package org.eclipse.ui.internal;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The workbench window.
 */
public class WorkbenchWindow implements IWorkbenchWindow {
	private final Workbench workbench;
	private final WorkbenchPage page;
	private Shell shell;

	WorkbenchWindow(Workbench workbench) {
		this.workbench = workbench;
		page = new WorkbenchPage(this);
	}

	public boolean close() {
		page.closeAllEditors(false);
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		return true;
	}

	public IWorkbenchPage getActivePage() {
		return page;
	}

	public IWorkbenchPage[] getPages() {
		return new IWorkbenchPage[] {page};
	}

	/**
	 * A Shell made on first use; it is never shown.
	 */
	public Shell getShell() {
		if (shell == null || shell.isDisposed()) {
			shell = new Shell(workbench.getDisplay());
			shell.setText("Workbench");
		}
		return shell;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * Runs the work at once in this thread.
	 */
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
		runnable.run(new NullProgressMonitor());
	}
}

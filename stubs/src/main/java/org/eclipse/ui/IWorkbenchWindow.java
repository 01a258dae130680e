// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * A workbench window with one page.
 */
public interface IWorkbenchWindow extends IRunnableContext {
	public IWorkbenchPage getActivePage();

	public IWorkbenchPage[] getPages();

	public Shell getShell();

	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException;
}

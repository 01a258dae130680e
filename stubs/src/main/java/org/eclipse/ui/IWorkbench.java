// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

/**
 * The workbench: one display and one window.
 */
public interface IWorkbench {
	public boolean close();

	public IWorkbenchWindow getActiveWorkbenchWindow();

	public Display getDisplay();

	public IWorkbenchWindow[] getWorkbenchWindows();
}

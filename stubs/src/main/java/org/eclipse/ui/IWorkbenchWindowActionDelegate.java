// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.actionSets).
package org.eclipse.ui;

/**
 * An action of a workbench window.
 */
public interface IWorkbenchWindowActionDelegate extends IActionDelegate {
	public void init(IWorkbenchWindow window);
}

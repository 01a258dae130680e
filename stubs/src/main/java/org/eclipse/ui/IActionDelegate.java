// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * The code behind an action contributed in plugin.xml.
 */
public interface IActionDelegate {
	public void run(IAction action);

	public void selectionChanged(IAction action, ISelection selection);
}

// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.popupMenus).
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;

/**
 * An action on selected objects.
 */
public interface IObjectActionDelegate extends IActionDelegate {
	public void setActivePart(IAction action, IWorkbenchPart targetPart);
}

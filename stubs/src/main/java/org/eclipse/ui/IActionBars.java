// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;

/**
 * The menus, tool bar, status line and global actions of a part.
 */
public interface IActionBars {
	public IMenuManager getMenuManager();

	public IStatusLineManager getStatusLineManager();

	public IToolBarManager getToolBarManager();

	public void setGlobalActionHandler(String actionId, IAction handler);

	public void updateActionBars();
}

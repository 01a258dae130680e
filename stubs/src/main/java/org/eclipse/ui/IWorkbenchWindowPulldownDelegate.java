// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * A window action with a drop-down menu.
 */
public interface IWorkbenchWindowPulldownDelegate extends IWorkbenchWindowActionDelegate {
	public Menu getMenu(Control parent);
}

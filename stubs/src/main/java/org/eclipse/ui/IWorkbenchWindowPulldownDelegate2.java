// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;


/**
 * A window action with a drop-down menu that can also sit in a menu.
 */
public interface IWorkbenchWindowPulldownDelegate2 extends IWorkbenchWindowPulldownDelegate {
}

// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.popupMenus).
package org.eclipse.ui;


/**
 * An action on selected objects.
 */
public interface IObjectActionDelegate extends IActionDelegate {
}

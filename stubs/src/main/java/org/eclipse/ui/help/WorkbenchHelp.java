// Stand-in for the Eclipse 2.1 workbench class of the same name: help calls do nothing.
package org.eclipse.ui.help;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Attaches help ids to controls; the stand-in has no help system, so nothing happens.
 */
public class WorkbenchHelp {
	public static void displayHelp(String contextId) {
	}

	public static void setHelp(Control control, Object contextId) {
	}

	public static void setHelp(Control control, Object[] contexts) {
	}

	public static void setHelp(IAction action, Object contextId) {
	}

	public static void setHelp(Menu menu, Object contextId) {
	}

	public static void setHelp(MenuItem item, Object contextId) {
	}
}

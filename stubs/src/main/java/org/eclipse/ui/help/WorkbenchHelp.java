// Stand-in for the Eclipse 2.1 workbench class of the same name: help calls do nothing.
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

/**
 * Attaches help ids to controls; the stand-in has no help system, so nothing happens.
 */
public class WorkbenchHelp {
	public static void setHelp(Control control, Object contextId) {
	}
}

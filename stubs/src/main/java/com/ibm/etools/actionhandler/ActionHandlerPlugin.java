// Stand-in for the host's action handler plug-in class.
package com.ibm.etools.actionhandler;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Connects a part to the host's global action handlers; the stand-in has none, so nothing happens.
 */
public class ActionHandlerPlugin {
	public static void connectPart(IWorkbenchPart part) {
	}
}

// Stand-in for the Eclipse 2.1 workbench class of the same name.
package org.eclipse.ui;

import org.eclipse.ui.internal.Workbench;

/**
 * Gives the one workbench.
 */
public final class PlatformUI {
	public static final String PLUGIN_ID = "org.eclipse.ui";

	public static IWorkbench getWorkbench() {
		return Workbench.getInstance();
	}
}

// Stand-in for the host's web browser class of the same name.
package com.ibm.etools.webbrowser.internal;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The web browser's error dialog.
 */
public class WebBrowserUtil {
	/**
	 * An error dialog with the message, opened on the UI thread.
	 */
	public static void openError(final String message) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialog.openError(shell, "Web Browser", message);
			}
		});
	}
}

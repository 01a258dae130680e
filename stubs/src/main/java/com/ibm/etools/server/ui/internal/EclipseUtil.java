// Stand-in for the host's server tooling UI class of the same name.
package com.ibm.etools.server.ui.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Error dialogs and starting servers from the UI.
 */
public class EclipseUtil {
	/**
	 * An error dialog with the message on the workbench window.
	 */
	public static void openError(String message) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageDialog.openError(shell, ServerUIPlugin.getResource("%errorDialogTitle"), message);
	}

	/**
	 * Starts the server in the mode (0 run, 1 debug, 2 profile); the listener, enabled first, hears
	 * it come up. A failed start shows its error.
	 */
	public static void startServer(Shell shell, IServer server, byte mode, ServerStartupListener listener) {
		if (listener != null)
			listener.setEnabled(true);
		try {
			ServerCore.getServerControl(server).start(mode, new NullProgressMonitor());
		} catch (ServerException e) {
			if (listener != null)
				listener.setEnabled(false);
			ErrorDialog.openError(shell, ServerUIPlugin.getResource("%errorDialogTitle"), ServerUIPlugin.getResource("%errorStartFailed"), e.getStatus());
		}
	}
}

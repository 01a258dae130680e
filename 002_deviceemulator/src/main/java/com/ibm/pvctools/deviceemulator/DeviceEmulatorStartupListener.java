/*
 * Starts the device-emulator client once the server startup listener decides to open it. Logging
 * of each state change is added on top of the parent's handling, and the client launch is queued
 * on the UI thread.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.server.core.internal.ServerLaunchConfigurationDelegate;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.ui.internal.ServerStartupListener;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DeviceEmulatorStartupListener extends ServerStartupListener {
	public DeviceEmulatorStartupListener(Shell shell, IServer server, DeviceEmulatorClient client, ILaunchable launchable, byte startMode) {
		super(shell, server, client, launchable, startMode);
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.internal.ServerStartupListener#handleStateChange(byte)
	 */
	protected void handleStateChange(byte state) {
		Logger.println(Logger.INFO, "DeviceEmulatorStartupListener.handleStateChange - state=" + state);
		super.handleStateChange(state);
	}

	protected void openClient() {
		// No client means there is nothing to open, so the method returns quietly.
		if (client == null)
			return;

		final Display display = Display.getDefault();
		// asyncExec queues the run method to run later on the display's UI thread. The Thread
		// object is used only as a Runnable and is never started. Any exception from the launch is
		// logged rather than passed on.
		display.asyncExec(new Thread() {
			public void run() {
				// open client
				Logger.println(Logger.INFO, "Attempting to load client: " + client);
				try {
					client.launch(server, launchable, startMode, ServerLaunchConfigurationDelegate.getRecentLaunch(server));
				} catch (Exception e) {
					Logger.println(Logger.ERROR, "Server client failed" + e.toString());
				}
			}
		});
	}
}

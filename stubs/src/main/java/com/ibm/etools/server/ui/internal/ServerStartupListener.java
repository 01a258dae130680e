// Stand-in for the host's server tooling UI class of the same name: opens a client once a server
// has started.
package com.ibm.etools.server.ui.internal;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.IServerStateListener;
import com.ibm.etools.server.core.internal.ServerLaunchConfigurationDelegate;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * While enabled, hears the server's states; at a started state (2, 3 or 7) it stops listening and
 * opens the client, at stopped it stops listening.
 */
public class ServerStartupListener implements IServerStateListener {
	protected Shell shell;
	protected IServer server;
	protected ILaunchableClient client;
	protected ILaunchable launchable;
	protected byte startMode;

	public ServerStartupListener(Shell shell, IServer server, ILaunchableClient client, ILaunchable launchable, byte startMode) {
		this.shell = shell;
		this.server = server;
		this.client = client;
		this.launchable = launchable;
		this.startMode = startMode;
	}

	public void setEnabled(boolean enabled) {
		if (enabled)
			ServerCore.getServerControl(server).addServerStateListener(this);
		else
			ServerCore.getServerControl(server).removeServerStateListener(this);
	}

	public void serverStateChange(IServer changed, byte state) {
		handleStateChange(state);
	}

	protected void handleStateChange(byte state) {
		if (state == IServer.SERVER_STARTED || state == IServer.SERVER_STARTED_DEBUG || state == IServer.SERVER_STARTED_PROFILE) {
			setEnabled(false);
			openClient();
		} else if (state == IServer.SERVER_STOPPED) {
			setEnabled(false);
		}
	}

	/**
	 * Launches the client on the UI thread.
	 */
	protected void openClient() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				client.launch(server, launchable, startMode, ServerLaunchConfigurationDelegate.getRecentLaunch(server));
			}
		});
	}
}

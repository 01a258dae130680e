package com.ibm.pvctools.wpsdebug.v4.server;

import org.eclipse.debug.core.ILaunch;

/**
 * Launcher of a remote WebSphere Portal 4.2 server; it starts the server as the 4.1 launcher does.
 */
public class RemotePortalServer42Launcher extends RemotePortalServerLauncher {

	public RemotePortalServer42Launcher(ILaunch launch, boolean isStartSync,
			String serverId, boolean isDebug, String serverInstallPath, String appsDir, String host) {
		super(launch, isStartSync, serverId, isDebug, serverInstallPath, appsDir, host);
	}
}

// Stand-in for the host's server tooling class of the same name: the launch of a server.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IStartableServer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;

/**
 * A server launch is a Launch in the start mode's launch mode whose work is the server's start.
 */
public class ServerLaunchConfigurationDelegate {
	private static final String[] MODES = {ILaunchManager.RUN_MODE, ILaunchManager.DEBUG_MODE, ILaunchManager.PROFILE_MODE};

	private static final Map RECENT = Collections.synchronizedMap(new IdentityHashMap());

	/**
	 * The last launch of the server, or null.
	 */
	public static ILaunch getRecentLaunch(IServer server) {
		return (ILaunch) RECENT.get(server);
	}

	/**
	 * Launches the server in the start mode (0 run, 1 debug, 2 profile).
	 */
	public static ILaunch launch(IServer server, byte mode, IProgressMonitor monitor) throws ServerException {
		if (!(server instanceof IStartableServer))
			throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, server.getName() + " can't be started from the workbench", null));
		ILaunch launch = new Launch(null, MODES[(mode >= 0 && mode < MODES.length) ? mode : 0], null);
		RECENT.put(server, launch);
		((IStartableServer) server).start(launch, mode, monitor);
		return launch;
	}
}

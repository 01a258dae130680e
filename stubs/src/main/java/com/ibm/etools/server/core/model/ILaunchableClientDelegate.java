// Stand-in for the host's server tooling interface of the same name (launchableClients class).
package com.ibm.etools.server.core.model;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

/**
 * Opens a launchable, e.g. a browser on a URL.
 */
public interface ILaunchableClientDelegate {
	public boolean supports(IServer server, ILaunchable launchable, byte launchMode);

	public IStatus launch(IServer server, ILaunchable launchable, byte launchMode, ILaunch launch);
}

// Stand-in for the host's server tooling interface of the same name: a client that opens
// launchables.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

/**
 * A client, e.g. a web browser.
 */
public interface ILaunchableClient {
	public String getLabel();

	public boolean supports(IServer server, ILaunchable launchable, byte launchMode);

	public IStatus launch(IServer server, ILaunchable launchable, byte launchMode, ILaunch launch);
}

// Stand-in for the host's server tooling interface of the same name (launchableAdapters class).
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

/**
 * Turns a deployable object on a server into a launchable; null when it can't.
 */
public interface ILaunchableAdapterDelegate {
	public ILaunchable getLaunchable(IServer server, IDeployableObject deployableObject) throws ServerException;
}

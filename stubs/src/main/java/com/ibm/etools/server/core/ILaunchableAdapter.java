// Stand-in for the host's server tooling interface of the same name: a launchableAdapters
// extension.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;

/**
 * Turns a deployable object on a server into a launchable.
 */
public interface ILaunchableAdapter {
	public ILaunchable getLaunchable(IServer server, IDeployableObject object) throws ServerException;
}

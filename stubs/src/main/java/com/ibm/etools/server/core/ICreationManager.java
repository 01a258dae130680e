// Part of the stand-in of the host's server tooling core: the registered server and
// configuration types (ServerCore.getCreationManager()).
package com.ibm.etools.server.core;

import java.util.List;

/**
 * Knows the server and configuration factories of the registry.
 */
public interface ICreationManager {
	/**
	 * The IServerFactory list.
	 */
	public List getServerFactories();

	public IServerFactory getServerFactory(String id);

	public IServerConfigurationFactory getServerConfigurationFactory(String id);
}

// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

/**
 * Told when a configuration's deployables or child projects change.
 */
public interface IServerConfigurationListener {
	public void childProjectChange(IServerConfiguration configuration);
}

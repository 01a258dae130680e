// Stand-in for the host's server tooling interface of the same name: a server type as registered.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IServerFactoryDelegate;

/**
 * A serverFactories extension.
 */
public interface IServerFactory {
	public String getId();

	public String getLabel();

	public IServerFactoryDelegate getDelegate();

	/**
	 * Whether servers of this type start in the mode (0 run, 1 debug, 2 profile).
	 */
	public boolean supportsStartMode(byte startMode);

	/**
	 * The configuration type new servers of this type run; null when none is registered.
	 */
	public IServerConfigurationFactory getDefaultConfigurationFactory();
}

// Stand-in for the host's server tooling interface of the same name: a configuration type as
// registered.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfigurationFactoryDelegate;

import java.util.List;

/**
 * A serverConfigurationFactories extension.
 */
public interface IServerConfigurationFactory {
	public String getId();

	public IServerConfigurationFactoryDelegate getDelegate();

	/**
	 * The deployables a configuration of this type adds to run the deployable; empty when it
	 * can't.
	 */
	public List getParentDeployables(IDeployable deployable) throws ServerException;
}

// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

/**
 * The configuration a server runs: which deployables it holds. It is published to the server.
 */
public interface IServerConfiguration extends IServerResource, IPublishable {
	public IDeployable[] getDeployables();

	public boolean canAddDeployable(IDeployable deployable);

	public void addDeployable(IDeployable deployable);
}

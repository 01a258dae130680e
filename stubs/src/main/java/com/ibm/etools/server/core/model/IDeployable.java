// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

/**
 * Something that can be put on a server, such as a web module.
 */
public interface IDeployable {
	/**
	 * The id of the factory that finds the deployable again from its memento
	 * (ServerUtil.getDeployable).
	 */
	public String getFactoryId();
}

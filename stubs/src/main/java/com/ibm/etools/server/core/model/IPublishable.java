// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.resources.IPublishableResource;

/**
 * Something published to a server (a deployable, a configuration), identified by its memento
 * within its factory.
 */
public interface IPublishable {
	public String getName();

	public String getMemento();

	/**
	 * The resources to publish.
	 */
	public IPublishableResource[] members() throws ServerException;
}

// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.resources.IPublishableResource;

/**
 * A deployable a configuration names that can no longer be found.
 */
public class MissingDeployable implements IDeployable, IPublishable {
	private String factoryId;
	private String memento;
	private String name;

	public String getFactoryId() {
		return factoryId;
	}

	public String getMemento() {
		return memento;
	}

	public String getName() {
		return name;
	}

	public IPublishableResource[] members() {
		return new IPublishableResource[0];
	}
}

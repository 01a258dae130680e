// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;

/**
 * The deployable as a whole, as the object to run.
 */
public class NullDeployableObject implements IDeployableObject {
	private IDeployable deployable;

	public NullDeployableObject(IDeployable deployable) {
		this.deployable = deployable;
	}

	public IDeployable getDeployable() {
		return deployable;
	}
}

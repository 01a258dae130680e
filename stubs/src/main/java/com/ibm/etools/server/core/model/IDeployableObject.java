// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

/**
 * A thing inside a deployable that can be run on a server (a web page, a servlet).
 */
public interface IDeployableObject {
	public IDeployable getDeployable();
}

// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;

/**
 * What changed in a deployable's resources.
 */
public interface IDeployableResourceDelta {
}

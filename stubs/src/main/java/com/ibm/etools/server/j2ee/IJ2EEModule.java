// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.j2ee;

import com.ibm.etools.server.core.model.IDeployable;

/**
 * A J2EE module (web, EJB, client).
 */
public interface IJ2EEModule extends IDeployable {
}

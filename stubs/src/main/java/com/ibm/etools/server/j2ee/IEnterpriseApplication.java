// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.j2ee;

import com.ibm.etools.server.core.model.IDeployable;

/**
 * An enterprise application and its modules.
 */
public interface IEnterpriseApplication extends IDeployable {
	public IJ2EEModule[] getModules();
}

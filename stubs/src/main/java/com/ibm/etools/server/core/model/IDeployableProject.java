// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

import org.eclipse.core.resources.IProject;

/**
 * A deployable that is a workspace project.
 */
public interface IDeployableProject extends IDeployable {
	public IProject getProject();
}

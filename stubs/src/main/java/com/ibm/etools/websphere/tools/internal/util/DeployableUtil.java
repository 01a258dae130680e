// Stand-in for the host's application server tools helper of deployables.
package com.ibm.etools.websphere.tools.internal.util;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableProject;

/**
 * The project of a deployable.
 */
public class DeployableUtil {
	/**
	 * The project of a project deployable, else null.
	 */
	public static IProject getProject(IDeployable deployable) {
		return (deployable instanceof IDeployableProject) ? ((IDeployableProject) deployable).getProject() : null;
	}
}

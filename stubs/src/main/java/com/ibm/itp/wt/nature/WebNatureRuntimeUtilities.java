// Stand-in for the host's web nature helper.
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IProject;

/**
 * The web nature of a project.
 */
public class WebNatureRuntimeUtilities {
	/**
	 * The web nature of the project, or null.
	 */
	public static IBaseWebNature getRuntime(IProject project) {
		return J2EEWebNatureRuntime.getRuntime(project);
	}

	/**
	 * The J2EE web nature of the project, or null.
	 */
	public static IJ2EEWebNature getJ2EERuntime(IProject project) {
		return J2EEWebNatureRuntime.getRuntime(project);
	}
}

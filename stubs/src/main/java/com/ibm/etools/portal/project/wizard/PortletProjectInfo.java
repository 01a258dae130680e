// Stand-in for the host's portlet project information.
package com.ibm.etools.portal.project.wizard;

import org.eclipse.core.resources.IProject;

/**
 * What kind of portlet project a project is.
 */
public class PortletProjectInfo {
	/**
	 * The portal API of the project's portlets: the stand-in host makes only projects of the
	 * portlet API with portlet-app-def descriptors, type "WP4".
	 */
	public static String getProjectType(IProject project) {
		return "WP4";
	}
}

package com.ibm.pvctools.projects;

import org.eclipse.core.resources.IProject;

/**
 * Passed to setDefaultValues of the properties panels; gives the target project's name and handle.
 */
public interface IPortletProjectPage {
	/**
	 * Getting project name
	 */
	public String getProjectName();

	/**
	 * Get project
	 */
	public IProject getProjectHandle();
}

// Stand-in for the host's description of a web project to create.
package com.ibm.iwt.webproject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.j2ee.j2eeproject.J2EEJavaProjectInfo;

/**
 * A web project to create: context root, web content folder and levels.
 */
public class WebProjectInfo extends J2EEJavaProjectInfo {
	private String contextRoot;
	private String webContentName = "WebContent";
	private String jspLevel = "JSP 1.2";
	private String servletLevel = "Servlet 2.3";
	private String j2eeLevel = "J2EE_1_3";

	/**
	 * The context root, the project name when none was set.
	 */
	public String getContextRoot() {
		return (contextRoot == null) ? getProjectName() : contextRoot;
	}

	/**
	 * The handle of the project named.
	 */
	public IProject getProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	public String getJ2EELevel() {
		return j2eeLevel;
	}

	public String getJSPLevel() {
		return jspLevel;
	}

	public String getServletLevel() {
		return servletLevel;
	}

	public String getWebContentName() {
		return webContentName;
	}

	public void setContextRoot(String value) {
		contextRoot = value;
	}

	public void setJ2EELevel(String value) {
		j2eeLevel = value;
	}

	public void setJSPLevel(String value) {
		jspLevel = value;
	}

	public void setServletLevel(String value) {
		servletLevel = value;
	}

	public void setWebExample(boolean value) {
	}

	public void setWebProjectType(boolean value) {
	}
}

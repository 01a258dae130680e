// Stand-in for the host's application server tools helper of J2EE projects.
package com.ibm.etools.websphere.tools.internal.util;

import java.util.List;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;

/**
 * Deployables of projects and the URIs of modules in enterprise applications.
 */
public class J2EEProjectsUtil {
	/**
	 * The enterprise application or module the project is, or null.
	 */
	public static IDeployable getJ2EEDeployableProject(IProject project) {
		IEnterpriseApplication ear = J2EEUtil.getEnterpriseApplication(project);
		return (ear != null) ? (IDeployable) ear : J2EEUtil.getJ2EEModule(project);
	}

	/**
	 * The URI of the module in the application ("Name.war"), or null when it holds none.
	 */
	public static String getModuleURI(IEnterpriseApplication application, IJ2EEModule module) {
		if (!(application instanceof EnterpriseApplicationProject))
			return null;
		List uris = ((EnterpriseApplicationProject) application).getModuleURIs();
		String name = DeployableUtil.getProject(module).getName();
		for (int i = 0; i < uris.size(); i++) {
			if (EnterpriseApplicationProject.moduleProjectName((String) uris.get(i)).equals(name))
				return (String) uris.get(i);
		}
		return null;
	}
}

// Stand-in for the host's application server tools helper of J2EE deployables: web modules are
// projects with the web nature, enterprise applications are EnterpriseApplicationProject.
package com.ibm.etools.websphere.tools.internal.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Finds modules and the enterprise applications holding them.
 */
public class J2EEUtil {
	/**
	 * The enterprise application of the project, or null when it is none.
	 */
	public static IEnterpriseApplication getEnterpriseApplication(IProject project) {
		if (project == null || !project.getFile(EnterpriseApplicationProject.DESCRIPTOR).exists())
			return null;
		return new EnterpriseApplicationProject(project);
	}

	/**
	 * The enterprise applications of the workspace that hold the module.
	 */
	public static IEnterpriseApplication[] getEnterpriseApplications(IJ2EEModule module) {
		List list = new ArrayList();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			IEnterpriseApplication ear = getEnterpriseApplication(projects[i]);
			if (ear == null)
				continue;
			IJ2EEModule[] modules = ear.getModules();
			for (int j = 0; j < modules.length; j++) {
				if (modules[j].equals(module))
					list.add(ear);
			}
		}
		return (IEnterpriseApplication[]) list.toArray(new IEnterpriseApplication[list.size()]);
	}

	/**
	 * The web module of a web project, or null.
	 */
	public static IJ2EEModule getJ2EEModule(IProject project) {
		return (J2EEWebNatureRuntime.getRuntime(project) == null) ? null : new J2EEWebDeployable(project);
	}

	public static boolean isJ2EEModule(IDeployable deployable) {
		return deployable instanceof IJ2EEModule;
	}

	public static boolean isWebModule(IDeployable deployable) {
		return deployable instanceof IWebModule;
	}

	/**
	 * The stand-in has web modules only.
	 */
	public static boolean isEJBModule(IDeployable deployable) {
		return false;
	}

	public static boolean isApplicationClientModule(IDeployable deployable) {
		return false;
	}
}

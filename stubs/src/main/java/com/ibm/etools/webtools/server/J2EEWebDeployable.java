// Stand-in for the host's web tooling class of the same name: a web project as a deployable web
// module.
package com.ibm.etools.webtools.server;

import com.ibm.etools.server.core.util.DeployableProject;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import org.eclipse.core.resources.IProject;

/**
 * The web module of a project with the web nature; its context root comes from the nature.
 */
public class J2EEWebDeployable extends DeployableProject implements IWebModule {
	public static final String FACTORY_ID = "com.ibm.etools.webtools.server.web";

	public J2EEWebDeployable(IProject project) {
		super(project);
	}

	public String getFactoryId() {
		return FACTORY_ID;
	}

	public String getContextRoot() {
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);
		return (nature == null) ? project.getName() : nature.getContextRoot();
	}
}

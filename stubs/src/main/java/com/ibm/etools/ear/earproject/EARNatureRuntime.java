// Stand-in for the host's enterprise application project nature: a project holding
// META-INF/application.xml (see EnterpriseApplicationProject); it is its own edit model and
// application.
package com.ibm.etools.ear.earproject;

import java.util.List;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.application.Application;
import com.ibm.etools.websphere.tools.internal.util.EnterpriseApplicationProject;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;

/**
 * The nature of an enterprise application project, read when asked for.
 */
public class EARNatureRuntime implements EAREditModel, Application {
	private final List moduleURIs;

	private EARNatureRuntime(List moduleURIs) {
		this.moduleURIs = moduleURIs;
	}

	/**
	 * The project's nature, or null when it is no enterprise application project.
	 */
	public static EARNatureRuntime getRuntime(IProject project) {
		EnterpriseApplicationProject ear = (EnterpriseApplicationProject) J2EEUtil.getEnterpriseApplication(project);
		return (ear == null) ? null : new EARNatureRuntime(ear.getModuleURIs());
	}

	public EAREditModel getEarEditModelForRead() {
		return this;
	}

	public Application getApplication() {
		return this;
	}

	/**
	 * The module URIs were read when the nature was made; no file or lock is held.
	 */
	public void releaseAccess() {
	}

	/**
	 * The module's URI when the application lists it, else null.
	 */
	public Object getModule(String uri) {
		return moduleURIs.contains(uri) ? uri : null;
	}
}

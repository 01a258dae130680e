// Stand-in for the host's enterprise application project nature; the stand-in host has no
// enterprise application projects.
package com.ibm.etools.ear.earproject;

import org.eclipse.core.resources.IProject;

/**
 * The nature of an enterprise application project.
 */
public abstract class EARNatureRuntime {
	/**
	 * The project's nature: none in the stand-in.
	 */
	public static EARNatureRuntime getRuntime(IProject project) {
		return null;
	}

	public abstract EAREditModel getEarEditModelForRead();
}

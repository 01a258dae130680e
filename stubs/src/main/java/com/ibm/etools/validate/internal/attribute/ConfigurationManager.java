// Stand-in for the host's store of validation settings.
package com.ibm.etools.validate.internal.attribute;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;

/**
 * Gives the validation settings of a project.
 */
public class ConfigurationManager {
	private static final ConfigurationManager manager = new ConfigurationManager();

	public static ConfigurationManager getManager() {
		return manager;
	}

	public ProjectConfiguration getProjectConfiguration(IProject project) throws InvocationTargetException {
		return new ProjectConfiguration(project);
	}
}

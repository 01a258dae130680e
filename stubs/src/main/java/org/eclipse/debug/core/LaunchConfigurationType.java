// Part of the stand-in of the Eclipse 2.1 debug core: a launch configuration type whose
// configurations live in memory.
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;

/**
 * Makes LaunchConfigurations.
 */
class LaunchConfigurationType implements ILaunchConfigurationType {
	public ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) {
		return new LaunchConfiguration(name);
	}
}

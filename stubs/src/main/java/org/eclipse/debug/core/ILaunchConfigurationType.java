// Stand-in for the Eclipse 2.1 debug interface of the same name: a kind of launch configuration.
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;

/**
 * Makes launch configurations of one kind.
 */
public interface ILaunchConfigurationType {
	/**
	 * A new configuration, kept in the container (null: in the workspace's metadata).
	 */
	public ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) throws CoreException;
}

// Stand-in for the Eclipse 2.1 debug interface of the same name: the launch modes and the types of
// launch configurations.
package org.eclipse.debug.core;

/**
 * Knows the launch modes and launch configuration types.
 */
public interface ILaunchManager {
	public static final String RUN_MODE = "run";
	public static final String DEBUG_MODE = "debug";
	public static final String PROFILE_MODE = "profile";

	/**
	 * The launch configuration type with the id.
	 */
	public ILaunchConfigurationType getLaunchConfigurationType(String id);
}

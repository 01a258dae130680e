// Stand-in for the Eclipse 2.1 debug interface of the same name: the launch modes.
package org.eclipse.debug.core;

/**
 * Knows the launch modes.
 */
public interface ILaunchManager {
	public static final String RUN_MODE = "run";
	public static final String DEBUG_MODE = "debug";
	public static final String PROFILE_MODE = "profile";
}

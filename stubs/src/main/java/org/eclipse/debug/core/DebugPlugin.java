// Stand-in for the Eclipse 2.1 debug plug-in class: the launch manager.
package org.eclipse.debug.core;

/**
 * Gives the launch manager.
 */
public class DebugPlugin {
	private static final DebugPlugin plugin = new DebugPlugin();
	private final ILaunchManager launchManager = new LaunchManager();

	public static DebugPlugin getDefault() {
		return plugin;
	}

	public ILaunchManager getLaunchManager() {
		return launchManager;
	}
}

// Stand-in for the Eclipse 2.1 debug plug-in class: the launch manager, and operating system
// processes wrapped as IProcess.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.RuntimeProcess;

/**
 * Gives the launch manager and makes the process objects of launches.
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

	/**
	 * An IProcess for the process, added to the launch.
	 */
	public static IProcess newProcess(ILaunch launch, Process process, String label) {
		return new RuntimeProcess(launch, process, label);
	}
}

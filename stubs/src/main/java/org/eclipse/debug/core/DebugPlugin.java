// Stand-in for the Eclipse 2.1 debug plug-in class: wraps operating system processes as IProcess.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.RuntimeProcess;

/**
 * Makes the process objects of launches.
 */
public class DebugPlugin {
	/**
	 * An IProcess for the process, added to the launch.
	 */
	public static IProcess newProcess(ILaunch launch, Process process, String label) {
		return new RuntimeProcess(launch, process, label);
	}
}

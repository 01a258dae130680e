// Stand-in for the Eclipse 2.1 debug interface of the same name: one run of a program in a mode, with its
// processes and debug targets.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

/**
 * The processes and debug targets of a launch.
 */
public interface ILaunch {
	public void addProcess(IProcess process);

	public IProcess[] getProcesses();

	public void addDebugTarget(IDebugTarget target);

	/**
	 * Where the debugger looks for the sources of what runs.
	 */
	public void setSourceLocator(org.eclipse.debug.core.model.ISourceLocator locator);
}

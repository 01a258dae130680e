// Stand-in for the Eclipse 2.1 debug interface of the same name: a program under the debugger.
package org.eclipse.debug.core.model;

import org.eclipse.debug.core.ILaunch;

/**
 * A debuggable program.
 */
public interface IDebugTarget extends ITerminate, IDisconnect {
	public String getName();

	public IProcess getProcess();

	public ILaunch getLaunch();
}

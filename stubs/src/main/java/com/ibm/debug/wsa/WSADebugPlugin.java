// Stand-in for the host's application server debugger: a debug target for a JVM that waits for a
// debugger on a socket. The stand-in does not attach; the target only records where it would.
package com.ibm.debug.wsa;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

/**
 * Makes debug targets for application server processes.
 */
public class WSADebugPlugin {
	/**
	 * A target for the process debugged at host:port.
	 */
	public static IDebugTarget createWSADebugTarget(final ILaunch launch, final IProcess process, final String host, final String port, Object sourceLocator, int timeout, boolean allowTerminate, boolean allowDisconnect, final String label, boolean resume, int type) {
		return new IDebugTarget() {
			public boolean isTerminated() {
				return process == null || process.isTerminated();
			}

			public void terminate() throws org.eclipse.debug.core.DebugException {
				if (process != null)
					process.terminate();
			}

			public void disconnect() {
			}
		};
	}
}

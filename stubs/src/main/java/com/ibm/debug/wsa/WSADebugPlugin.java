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
			private boolean disconnected;

			public String getName() {
				return label + " (" + host + ":" + port + ")";
			}

			public IProcess getProcess() {
				return process;
			}

			public ILaunch getLaunch() {
				return launch;
			}

			public boolean canTerminate() {
				return process != null && process.canTerminate();
			}

			public boolean isTerminated() {
				return process == null || process.isTerminated();
			}

			public void terminate() throws org.eclipse.debug.core.DebugException {
				if (process != null)
					process.terminate();
			}

			public boolean canDisconnect() {
				return !disconnected;
			}

			public void disconnect() {
				disconnected = true;
			}

			public boolean isDisconnected() {
				return disconnected;
			}
		};
	}
}

// Stand-in for the host's status reporting of web-service commands.
package com.ibm.etools.webservice.command;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Keeps the most severe status reported to it; errors are also written to standard error.
 */
public class StatusMonitor {
	private IStatus worst = Status.OK_STATUS;

	public void reportStatus(IStatus status) {
		if (status.getSeverity() >= IStatus.ERROR)
			System.err.println("[" + status.getPlugin() + "] " + status.getMessage());
		if (status.getSeverity() > worst.getSeverity())
			worst = status;
	}

	public IStatus getStatus() {
		return worst;
	}
}

// Stand-in for the host's web-service command base: a step with a label, progress and status.
package com.ibm.etools.webservice.command;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * A command reports its problems to its status monitor; it succeeded while no error was reported.
 */
public abstract class ProgressCommand {
	private IProgressMonitor progressMonitor = new NullProgressMonitor();
	private StatusMonitor statusMonitor = new StatusMonitor();

	/**
	 * The label and description name the command to a user; the stand-in shows neither.
	 */
	public ProgressCommand(String label, String description) {
	}

	public abstract void execute();

	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	public void setProgressMonitor(IProgressMonitor value) {
		progressMonitor = value;
	}

	public StatusMonitor getStatusMonitor() {
		return statusMonitor;
	}

	public void setStatusMonitor(StatusMonitor value) {
		statusMonitor = value;
	}

	/**
	 * The most severe status reported so far.
	 */
	public IStatus getResultStatus() {
		return statusMonitor.getStatus();
	}

	public boolean isSuccessful() {
		return !getResultStatus().matches(IStatus.ERROR);
	}
}

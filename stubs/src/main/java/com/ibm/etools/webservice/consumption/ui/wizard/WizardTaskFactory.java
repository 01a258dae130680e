// Stand-in for the host's factory of the tasks a wizard fragment runs.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.webservice.command.Task;

/**
 * The tasks run when the wizard enters a fragment, leaves it going forward, and finishes; null
 * for none.
 */
public interface WizardTaskFactory {
	public Task createArrivalTask();

	public Task createDepartureTask();

	public Task createFinishTask();
}

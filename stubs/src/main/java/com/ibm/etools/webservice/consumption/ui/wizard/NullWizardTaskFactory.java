// Stand-in for the host's task factory without tasks.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.webservice.command.Task;

/**
 * Makes no tasks; subclasses make the ones they need.
 */
public class NullWizardTaskFactory implements WizardTaskFactory {
	public Task createArrivalTask() {
		return null;
	}

	public Task createDepartureTask() {
		return null;
	}

	public Task createFinishTask() {
		return null;
	}
}

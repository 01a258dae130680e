// Stand-in for the host's task that pauses validation while a wizard writes files; the stand-in
// host validates only on request, so there is nothing to pause.
package com.ibm.etools.webservice.consumption.command.common;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class DisableValidationTask extends Task {
	public DisableValidationTask() {
		super("DisableValidationTask", "Disables validation");
	}

	public void execute() {
	}
}

// Stand-in for the host's task that chooses the server of a sample; the stand-in host has no
// servers for web services.
package com.ibm.etools.webservice.consumption.common;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class SampleServerDefaultingTask extends Task {
	public SampleServerDefaultingTask() {
		super("SampleServerDefaultingTask", "Chooses the sample's server");
	}

	public void execute() {
	}
}

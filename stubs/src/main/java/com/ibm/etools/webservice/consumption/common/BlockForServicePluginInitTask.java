// Stand-in for the host's task that waits until the web-service plug-ins have started; the stand-in
// registry starts plug-ins on first use.
package com.ibm.etools.webservice.consumption.common;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class BlockForServicePluginInitTask extends Task {
	public BlockForServicePluginInitTask() {
		super("BlockForServicePluginInitTask", "Waits for the web-service plug-ins");
	}

	public void execute() {
	}
}

// Stand-in for the host's command that adds the projects to their servers; the stand-in host has
// no servers for web services.
package com.ibm.etools.webservice.consumption.command.common;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class ServerDeployableConfigurationCommand extends Task {
	public ServerDeployableConfigurationCommand() {
		this(true);
	}

	public ServerDeployableConfigurationCommand(boolean service) {
		super("ServerDeployableConfigurationCommand", "Configures the server deployables");
	}

	public void execute() {
	}
}

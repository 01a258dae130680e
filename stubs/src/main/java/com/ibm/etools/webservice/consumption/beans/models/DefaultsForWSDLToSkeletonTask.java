// Stand-in for the host's task that sets the server skeleton defaults of a WSDL; the client wizard's result does not depend on it.
package com.ibm.etools.webservice.consumption.beans.models;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class DefaultsForWSDLToSkeletonTask extends Task {
	public DefaultsForWSDLToSkeletonTask() {
		super("DefaultsForWSDLToSkeletonTask", "Sets the skeleton defaults");
	}

	public void execute() {
	}
}

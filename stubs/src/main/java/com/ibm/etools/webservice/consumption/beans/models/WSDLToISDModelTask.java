// Stand-in for the host's task that sets the deployment descriptor model of a WSDL; the client wizard's result does not depend on it.
package com.ibm.etools.webservice.consumption.beans.models;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class WSDLToISDModelTask extends Task {
	public WSDLToISDModelTask() {
		super("WSDLToISDModelTask", "Builds the deployment descriptor model");
	}

	public void execute() {
	}
}

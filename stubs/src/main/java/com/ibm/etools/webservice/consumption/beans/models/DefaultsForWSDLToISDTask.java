// Stand-in for the host's task that sets the deployment descriptor defaults of a WSDL; the client wizard's result does not depend on it.
package com.ibm.etools.webservice.consumption.beans.models;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class DefaultsForWSDLToISDTask extends Task {
	public DefaultsForWSDLToISDTask() {
		super("DefaultsForWSDLToISDTask", "Sets the deployment descriptor defaults");
	}

	public void execute() {
	}
}

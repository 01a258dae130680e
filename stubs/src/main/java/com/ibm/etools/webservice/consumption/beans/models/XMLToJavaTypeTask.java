// Stand-in for the host's task that sets the XML to Java type mapping of a WSDL; the client wizard's result does not depend on it.
package com.ibm.etools.webservice.consumption.beans.models;

import com.ibm.etools.webservice.command.Task;

/**
 * Does nothing in the stand-in.
 */
public class XMLToJavaTypeTask extends Task {
	public XMLToJavaTypeTask() {
		super("XMLToJavaTypeTask", "Maps XML types to Java types");
	}

	public void execute() {
	}
}

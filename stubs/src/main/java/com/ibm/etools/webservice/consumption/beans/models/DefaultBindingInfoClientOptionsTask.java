// Stand-in for the host's task that sets the client options of each binding.
package com.ibm.etools.webservice.consumption.beans.models;

import java.util.Enumeration;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;

/**
 * Each binding generates its proxy when the web service element asks for proxy code.
 */
public class DefaultBindingInfoClientOptionsTask extends Task {
	public DefaultBindingInfoClientOptionsTask() {
		super("DefaultBindingInfoClientOptionsTask", "Sets the client options of the bindings");
	}

	public void execute() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		for (Enumeration bindings = element.getBindings(); bindings.hasMoreElements();)
			((BindingInfo) bindings.nextElement()).setProxyCodegenEnabled(element.isProxyCodegenEnabled());
	}
}

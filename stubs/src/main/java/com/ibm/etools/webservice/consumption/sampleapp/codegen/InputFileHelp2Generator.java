// Stand-in for the host's generator of the input fields of a method.
package com.ibm.etools.webservice.consumption.sampleapp.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.ParameterElement;

/**
 * Writes one text field per parameter, named as the parameter; ResultFileHelp1Generator reads it
 * under that name.
 */
public class InputFileHelp2Generator extends InputFileGenerator {
	public InputFileHelp2Generator(StringBuffer buffer) {
		super(buffer);
	}

	public void visit(Object object) {
		ParameterElement parameter = (ParameterElement) object;
		fbuffer.append("<BR>").append(parameter.getName()).append(" (").append(parameter.getType()).append("): ");
		fbuffer.append("<INPUT TYPE=\"TEXT\" NAME=\"").append(parameter.getName()).append("\">").append(StringUtils.NEWLINE);
	}
}

// Stand-in for the host's visitor of a method's parameters.
package com.ibm.etools.webservice.consumption.codegen.bean;

import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;

/**
 * Visits each ParameterElement of a MethodElement.
 */
public class ParameterVisitor extends RelVisitor {
	public ParameterVisitor() {
		super(MethodElement.PARAMETERS);
	}
}

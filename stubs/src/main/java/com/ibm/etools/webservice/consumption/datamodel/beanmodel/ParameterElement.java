// Stand-in for the host's bean model: a parameter of a method.
package com.ibm.etools.webservice.consumption.datamodel.beanmodel;

import com.ibm.etools.webservice.datamodel.BasicElement;

/**
 * A parameter's name and Java type.
 */
public class ParameterElement extends BasicElement {
	private final String type;

	public ParameterElement(String name, String type) {
		super(name);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

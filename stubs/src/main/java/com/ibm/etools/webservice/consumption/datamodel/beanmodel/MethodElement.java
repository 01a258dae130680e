// Stand-in for the host's bean model: a method of a bean.
package com.ibm.etools.webservice.consumption.datamodel.beanmodel;

import java.util.List;

import com.ibm.etools.webservice.datamodel.BasicElement;

/**
 * A method with its return type and parameters; an omitted method gets no sample page parts.
 */
public class MethodElement extends BasicElement {
	public static final String PARAMETERS = "parameters";
	private final String returnType;
	private boolean omitted;

	public MethodElement(String name, String returnType) {
		super(name);
		this.returnType = returnType;
	}

	public String getDisplayName() {
		return getName();
	}

	/**
	 * The Java type returned, "void" for none.
	 */
	public String getReturnType() {
		return returnType;
	}

	public boolean getMethodOmmission() {
		return omitted;
	}

	public void setMethodOmmission(boolean value) {
		omitted = value;
	}

	/**
	 * List of ParameterElement, in order.
	 */
	public List getParameters() {
		return getElements(PARAMETERS);
	}
}

// Stand-in for the host's bean model: a Java bean (the proxy) with its methods.
package com.ibm.etools.webservice.consumption.datamodel.beanmodel;

import java.util.List;

import com.ibm.etools.webservice.datamodel.BasicElement;

/**
 * A bean; its name is the fully qualified class name.
 */
public class BeanElement extends BasicElement {
	public static final String METHODS = "methods";

	public BeanElement(String className) {
		super(className);
	}

	/**
	 * List of MethodElement, in the order of the source.
	 */
	public List getMethods() {
		return getElements(METHODS);
	}
}

// Stand-in for the host's web-service data model: a model with its root element.
package com.ibm.etools.webservice.datamodel;

/**
 * A tree of elements under one root: the wizard's model holds the web service element, a proxy
 * model the bean element.
 */
public class Model {
	private Element root;

	public Element getRootElement() {
		return root;
	}

	public void setRootElement(Element value) {
		root = value;
	}
}

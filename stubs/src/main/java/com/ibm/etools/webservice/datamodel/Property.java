// Stand-in for the host's web-service data model: a property of an element.
package com.ibm.etools.webservice.datamodel;

/**
 * The value of a property.
 */
public class Property {
	private final Object value;

	public Property(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}

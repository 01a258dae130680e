// Stand-in for the host's web-service data model: an element of a model.
package com.ibm.etools.webservice.datamodel;

import java.util.List;

/**
 * A named element with properties and related elements.
 */
public interface Element {
	/**
	 * The elements related under the name (a List of Element, empty when none).
	 */
	public List getElements(String relationship);
}

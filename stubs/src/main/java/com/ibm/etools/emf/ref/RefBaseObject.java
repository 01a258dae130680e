// Stand-in for the host's base model object interface: an object with an XMI id.
package com.ibm.etools.emf.ref;

/**
 * A model object with an id.
 */
public interface RefBaseObject {
	public String getRefId();

	/**
	 * The id, as getRefId.
	 */
	public String refID();

	/**
	 * Gives the object a new id unique in its resource, e.g. Servlet_2.
	 */
	public void refSetID();

	public void setRefId(String id);
}

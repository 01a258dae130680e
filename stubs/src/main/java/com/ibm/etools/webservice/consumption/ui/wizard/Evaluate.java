// Stand-in for the host's evaluation of a value for a choice of wizard fragments.
package com.ibm.etools.webservice.consumption.ui.wizard;

/**
 * A value computed from an object.
 */
public interface Evaluate {
	public Object evaluate(Object object);
}

// Stand-in for the host's condition interface.
package com.ibm.etools.common.util;

/**
 * A yes or no question about an object.
 */
public interface Condition {
	public boolean evaluate(Object object);
}

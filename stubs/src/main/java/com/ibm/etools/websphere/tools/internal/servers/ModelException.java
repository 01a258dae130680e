// Stand-in for the host's failure of a server model action.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * A server model could not carry out an action.
 */
public class ModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelException(String message) {
		super(message);
	}
}

// Stand-in for the agent controller client library of the host: There is no connection to the agent controller..
package com.ibm.etools.logging.tracing.control;

/**
 * There is no connection to the agent controller.
 */
public class NotConnectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotConnectedException(String message) {
		super(message);
	}
}

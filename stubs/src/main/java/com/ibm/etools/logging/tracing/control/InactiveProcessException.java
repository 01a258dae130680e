// Stand-in for the agent controller client library of the host: The process is not active..
package com.ibm.etools.logging.tracing.control;

/**
 * The process is not active.
 */
public class InactiveProcessException extends Exception {
	private static final long serialVersionUID = 1L;

	public InactiveProcessException() {
		super();
	}
}

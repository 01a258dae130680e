// Stand-in for the agent controller client library of the host: The agent is not active..
package com.ibm.etools.logging.tracing.control;

/**
 * The agent is not active.
 */
public class InactiveAgentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InactiveAgentException(String message) {
		super(message);
	}
}

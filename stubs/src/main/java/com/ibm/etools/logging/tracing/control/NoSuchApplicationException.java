// Stand-in for the agent controller client library of the host: The agent controller does not know the application..
package com.ibm.etools.logging.tracing.control;

/**
 * The agent controller does not know the application.
 */
public class NoSuchApplicationException extends Exception {
	private static final long serialVersionUID = 1L;
}

// Stand-in for the agent controller client library of the host: The process is running and cannot be changed..
package com.ibm.etools.logging.tracing.control;

/**
 * The process is running and cannot be changed.
 */
public class ProcessActiveException extends Exception {
	private static final long serialVersionUID = 1L;
}

// Stand-in for the agent controller client library of the host: an environment variable of a remote process.
package com.ibm.etools.logging.tracing.control;

/**
 * A name and a value.
 */
public class Variable {
	public Variable(String name, String value) {
	}
}

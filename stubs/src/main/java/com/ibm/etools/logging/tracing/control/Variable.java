// Stand-in for the agent controller client library of the host: an environment variable of a remote process.
package com.ibm.etools.logging.tracing.control;

/**
 * A name and a value.
 */
public class Variable {
	private final String name;
	private final String value;

	public Variable(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

// Stand-in for the agent controller client library of the host: an error reported by an agent.
package com.ibm.etools.logging.tracing.common;

/**
 * An error text.
 */
public class ErrorCommand extends CommandElement {
	private final String errorString;

	public ErrorCommand(long tag, String errorString) {
		super(tag);
		this.errorString = errorString;
	}

	public String getErrorString() {
		return errorString;
	}
}

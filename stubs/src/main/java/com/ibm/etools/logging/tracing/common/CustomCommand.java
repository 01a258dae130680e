// Stand-in for the agent controller client library of the host: a command carrying a string (tag 26).
package com.ibm.etools.logging.tracing.common;

/**
 * Free text sent to or from an agent.
 */
public class CustomCommand extends CommandElement {
	public static final long TAG = 26;

	private String data;

	public CustomCommand() {
		super(TAG);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

// Stand-in for the agent controller client library of the host: a command setting a name to a value.
package com.ibm.etools.logging.tracing.common;

/**
 * A name and a value.
 */
public class SetNVPairCommand extends CommandElement {
	public SetNVPairCommand() {
		super(27);
	}

	public void setName(String name) {
	}

	public void setValue(String value) {
	}
}

// Stand-in for the agent controller client library of the host: a command setting a name to a value.
package com.ibm.etools.logging.tracing.common;

/**
 * A name and a value.
 */
public class SetNVPairCommand extends CommandElement {
	private String name;
	private String value;

	public SetNVPairCommand() {
		super(27);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

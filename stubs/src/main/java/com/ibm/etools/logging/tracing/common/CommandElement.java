// Stand-in for the agent controller client library of the host: a command of a control message.
package com.ibm.etools.logging.tracing.common;

/**
 * A command with its numeric tag.
 */
public abstract class CommandElement {
	private final long tag;

	protected CommandElement(long tag) {
		this.tag = tag;
	}

	public long getTag() {
		return tag;
	}
}

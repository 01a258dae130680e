// Stand-in for the agent controller client library of the host: a message of commands.
package com.ibm.etools.logging.tracing.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A numbered list of commands.
 */
public class ControlMessage {
	private final List commands = new ArrayList();

	public void setTicket(long ticket) {
	}

	public void appendCommand(CommandElement command) {
		commands.add(command);
	}
}

// Stand-in for the agent controller client library of the host: an agent inside a remote process.
package com.ibm.etools.logging.tracing.control;

import java.util.ArrayList;
import java.util.List;

import com.ibm.etools.logging.tracing.common.CustomCommand;

/**
 * Sends custom commands to a remote process. The stand-in's agents are never active.
 */
public class Agent {
	private final Process process;
	private final String name;
	private final List listeners = new ArrayList();
	private boolean autoAttach;

	Agent(Process process, String name) {
		this.process = process;
		this.name = name;
	}

	public Process getProcess() {
		return process;
	}

	public void setAutoAttach(boolean autoAttach) {
		this.autoAttach = autoAttach;
	}

	public void addAgentListener(AgentListener listener) {
		listeners.add(listener);
	}

	public void invokeCustomCommand(CustomCommand command) throws InactiveAgentException {
		throw new InactiveAgentException(name);
	}

	public void detach() throws InactiveAgentException, NotConnectedException {
		throw new InactiveAgentException(name);
	}
}

// Stand-in for the agent controller client library of the host: callbacks of an agent.
package com.ibm.etools.logging.tracing.control;

import com.ibm.etools.logging.tracing.common.CommandElement;

/**
 * Told when an agent becomes active or inactive and when it sends a command or an error.
 */
public interface AgentListener {
	public void agentActive(Agent agent);

	public void agentInactive(Agent agent);

	public void error(Agent agent, String errorId, String errorMessage);

	public void handleCommand(Agent agent, CommandElement command);
}

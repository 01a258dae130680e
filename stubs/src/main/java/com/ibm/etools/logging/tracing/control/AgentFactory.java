// Stand-in for the agent controller client library of the host: makes agents.
package com.ibm.etools.logging.tracing.control;

/**
 * Makes the agent of a process.
 */
public class AgentFactory {
	public static Agent createAgent(Process process, String name) {
		return new Agent(process, name);
	}
}

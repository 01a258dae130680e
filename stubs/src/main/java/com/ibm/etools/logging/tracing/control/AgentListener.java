// Stand-in for the agent controller client library of the host: callbacks of an agent.
package com.ibm.etools.logging.tracing.control;


/**
 * Told when an agent becomes active or inactive and when it sends a command or an error.
 */
public interface AgentListener {
}

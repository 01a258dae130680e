// Stand-in for the host's interface of a server model that runs through a remote agent controller.
package com.ibm.etools.websphere.tools.internal.servers;

import com.ibm.etools.logging.tracing.control.AgentListener;
import com.ibm.etools.logging.tracing.control.ProcessListener;

/**
 * Listens to the agent and the process of a remote server.
 */
public interface IReconnectableRemoteServer extends AgentListener, ProcessListener {
}

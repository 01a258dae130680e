// Stand-in for the agent controller client library of the host: a connection to an agent controller.
package com.ibm.etools.logging.tracing.control;

import com.ibm.etools.logging.tracing.common.ControlMessage;

/**
 * Sends control messages. The stand-in has no agent controller to send to.
 */
public class Connection {
	public void sendMessage(ControlMessage message, CommandHandler handler) throws NotConnectedException {
		throw new NotConnectedException("No agent controller");
	}
}

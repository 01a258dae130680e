// Part of the stand-in of the host's server tooling core: told when a server's state changes.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.model.IServer;

/**
 * Listens to the states of one server (see ServerControl).
 */
public interface IServerStateListener {
	public void serverStateChange(IServer server, byte state);
}

// Stand-in for the host's application server 5 test server, kept as a properties file (name,
// configuration-ref). The stand-in runs no application server (see PlainServer): start reports
// state 1 starting and 2 started, stop 4 stopping and 5 stopped to handleServerStateChanged, as the
// host's launcher reports the states of the server it runs; they become the server's state
// (started in debug mode is 3, in profile mode 7).
package com.ibm.etools.websphere.tools.v5;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.internal.PlainServer;
import com.ibm.etools.websphere.tools.internal.servers.IServerStateChangeListener;

/**
 * A test server on this machine.
 */
public abstract class UnitTestServer extends PlainServer implements IServerStateChangeListener {
	protected boolean isLocal = true;
	protected String hostAddress = "localhost";

	public UnitTestServer() {
		super("com.ibm.etools.websphere.tools.v5");
	}

	public boolean isLocal() {
		return isLocal;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public ServerConfiguration getServerConfiguration() {
		return (ServerConfiguration) Reference.getServerConfigurationByRef(configurationRef);
	}

	/**
	 * http://host:port of the configuration's server.
	 */
	public String getBaseURL() {
		ServerConfiguration configuration = getServerConfiguration();
		Integer port = (configuration == null) ? null : configuration.getPortNum();
		return "http://" + getHostAddress() + ((port == null) ? "" : ":" + port);
	}
}

// Stand-in for the host's application server 4 publisher of a configuration to a remote server.
package com.ibm.etools.websphere.tools.v4;

import com.ibm.etools.rft.api.IConnection;
import com.ibm.etools.server.core.model.IPublisher;

/**
 * Sends a configuration over the server's connection; subclasses do the publish.
 */
public abstract class RemoteServerConfigurationPublisher implements IPublisher {
	protected WebSphereRemoteServer server;
	protected ServerConfiguration config;
	protected IConnection connection;

	public RemoteServerConfigurationPublisher(WebSphereRemoteServer server, ServerConfiguration config, IConnection connection) {
		this.server = server;
		this.config = config;
		this.connection = connection;
	}
}

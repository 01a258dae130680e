// Stand-in for the host's failure of a server model to talk to its server.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * The server could not be reached or started.
 */
public class ServerModelException extends ModelException {
	private static final long serialVersionUID = 1L;

	public ServerModelException(String message) {
		super(message);
	}
}

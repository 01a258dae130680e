// Stand-in for the host's description of an HTTP transport of a server configuration.
package com.ibm.etools.websphere.tools.v4.internal.util;

/**
 * The port of an HTTP transport and whether it serves the administration host.
 */
public class HttpTransportInfo {
	private final Integer port;
	private final boolean admin;

	public HttpTransportInfo(Integer port, boolean admin) {
		this.port = port;
		this.admin = admin;
	}

	public Integer getPort() {
		return port;
	}

	public boolean isAdmin() {
		return admin;
	}
}

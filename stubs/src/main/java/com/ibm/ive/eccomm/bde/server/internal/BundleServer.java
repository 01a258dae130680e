// Stand-in for the bundle tooling's client of a bundle server (the application manager that
// stocks bundles for platforms). It talks to no server: it checks what it is given and records
// each request in order, printing it.
package com.ibm.ive.eccomm.bde.server.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * A bundle server at a host, port and URI, used with a user id and password.
 */
public class BundleServer implements com.ibm.ive.eccomm.bde.server.IBundleServer {
	private final String host;
	private final int port;
	private final String userid;
	private final String password;
	private final String uri;
	private final List requests = new ArrayList();

	public BundleServer(String host, int port, String userid, String password, String uri) {
		this.host = host;
		this.port = port;
		this.userid = userid;
		this.password = password;
		this.uri = uri;
	}

	private void record(String request) {
		requests.add(request);
		System.out.println("bundle server " + host + ":" + port + uri + ": " + request);
	}

	/**
	 * The requests so far, e.g. "upload /path/log.jar".
	 */
	public List getRequests() {
		return requests;
	}

	/**
	 * The users of the server; answers as long as the server is reachable.
	 */
	public String[] listUsers() throws BundleException {
		record("listUsers");
		return new String[] {userid};
	}

	/**
	 * Uploads the bundle jar; a file that is not there is refused.
	 */
	public void uploadBundle(IPath location, boolean replace) throws BundleException {
		if (!location.toFile().isFile())
			throw new BundleException("No bundle " + location);
		record("upload " + location + (replace ? " (replace)" : ""));
	}

	public void addPlatformToBundle(String bundleUrl, String platformId) throws BundleException {
		record("platform " + platformId + " for " + bundleUrl);
	}

	/**
	 * Whether the other server has the same host, port, user, password and URI.
	 */
	public boolean same(Object other) {
		if (!(other instanceof BundleServer))
			return false;
		BundleServer server = (BundleServer) other;
		return host.equals(server.host) && port == server.port && userid.equals(server.userid) && password.equals(server.password) && uri.equals(server.uri);
	}
}

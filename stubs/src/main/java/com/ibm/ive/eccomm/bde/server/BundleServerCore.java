// Stand-in for the bundle tooling's list of known bundle servers.
package com.ibm.ive.eccomm.bde.server;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ive.eccomm.bde.server.internal.BundleServer;

/**
 * The bundle servers added so far.
 */
public class BundleServerCore {
	private static final BundleServerCore instance = new BundleServerCore();
	private final List servers = new ArrayList();

	public static BundleServerCore getInstance() {
		return instance;
	}

	public IBundleServer[] getBundleServers() {
		return (IBundleServer[]) servers.toArray(new IBundleServer[servers.size()]);
	}

	public IBundleServer addBundleServer(String host, int port, String userid, String password, String uri) {
		BundleServer server = new BundleServer(host, port, userid, password, uri);
		servers.add(server);
		return server;
	}
}

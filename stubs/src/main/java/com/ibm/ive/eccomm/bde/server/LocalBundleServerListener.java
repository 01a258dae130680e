// Stand-in for the bundle tooling's listener of the local bundle server.
package com.ibm.ive.eccomm.bde.server;

/**
 * Told when the local bundle server changes state (0: it stopped).
 */
public interface LocalBundleServerListener {
	public void serverStateChanged(IBundleServer server, int event);
}

/*
 * Builds the application manager that stocks bundles through the given BundleServer, returning it
 * only as the interface.
 */
package com.ibm.pvctools.psp.server;

import com.ibm.ive.eccomm.bde.server.internal.BundleServer;

public class PSPApplicationManagerFactory {
	public static IPSPApplicationManager newApplicationManager(BundleServer bundleServer) {
		IPSPApplicationManager appMgr = new PSPBundleServer(bundleServer);
		return appMgr;
	}
}

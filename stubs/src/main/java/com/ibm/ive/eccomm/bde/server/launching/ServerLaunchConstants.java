// Stand-in for the bundle tooling's bundle server locations.
package com.ibm.ive.eccomm.bde.server.launching;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Where the local bundle server lives.
 */
public class ServerLaunchConstants {
	/**
	 * The bundle server's home: .metadata/.plugins/com.ibm.ive.eccomm.bde/server in the workspace.
	 */
	public static IPath getServerPath() {
		return Platform.getLocation().append(".metadata").append(".plugins").append("com.ibm.ive.eccomm.bde").append("server");
	}
}

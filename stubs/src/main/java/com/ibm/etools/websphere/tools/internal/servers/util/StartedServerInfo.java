// Stand-in for the host's record of a remote server started through an agent controller.
package com.ibm.etools.websphere.tools.internal.servers.util;

/**
 * Where a remote server runs and how it was started (mode 0 run, 1 debug, 2 profile).
 */
public class StartedServerInfo {
	public StartedServerInfo(String host, int racPort, String processId, int debugPort, int profilePort, String label, String command, String agentName, byte mode) {
	}
}

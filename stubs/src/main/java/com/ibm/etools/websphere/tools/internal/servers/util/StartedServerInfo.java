// Stand-in for the host's record of a remote server started through an agent controller.
package com.ibm.etools.websphere.tools.internal.servers.util;

/**
 * Where a remote server runs and how it was started (mode 0 run, 1 debug, 2 profile).
 */
public class StartedServerInfo {
	private final String host;
	private final int racPort;
	private final String processId;
	private final int debugPort;
	private final String label;
	private final String command;
	private final byte mode;

	public StartedServerInfo(String host, int racPort, String processId, int debugPort, int profilePort, String label, String command, String agentName, byte mode) {
		this.host = host;
		this.racPort = racPort;
		this.processId = processId;
		this.debugPort = debugPort;
		this.label = label;
		this.command = command;
		this.mode = mode;
	}

	public String getHost() {
		return host;
	}

	public String getProcessId() {
		return processId;
	}

	public byte getMode() {
		return mode;
	}
}

// Stand-in for the host's registry of remote servers that are running.
package com.ibm.etools.websphere.tools.internal.servers.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote servers started by this workbench, by their full name.
 */
public class RemoteProcessManager {
	private static final RemoteProcessManager instance = new RemoteProcessManager();

	private final Map processes = new HashMap();

	public static RemoteProcessManager getInstance() {
		return instance;
	}

	public synchronized void addRemoteProcess(String name, StartedServerInfo info) {
		processes.put(name, info);
	}

	public synchronized void removeRemoteProcess(String name) {
		processes.remove(name);
	}
}

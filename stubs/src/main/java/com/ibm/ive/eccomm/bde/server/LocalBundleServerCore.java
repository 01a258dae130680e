// Stand-in for the bundle tooling's local bundle server: the one launched on this machine, with
// its process; stopping it ends the process and tells the listeners (event 0).
package com.ibm.ive.eccomm.bde.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The local bundle server, or null when none runs.
 */
public class LocalBundleServerCore {
	private static final LocalBundleServerCore instance = new LocalBundleServerCore();
	private final List listeners = new ArrayList();
	private IBundleServer server;
	private Process process;

	public static LocalBundleServerCore getInstance() {
		return instance;
	}

	public IBundleServer getServer() {
		return server;
	}

	/**
	 * Makes the server (started as the process) the local one.
	 */
	public void setServer(IBundleServer server, Process process) {
		this.server = server;
		this.process = process;
	}

	public void addBundleServerListener(LocalBundleServerListener listener) {
		listeners.add(listener);
	}

	public void stopServer() {
		IBundleServer stopped = server;
		if (stopped == null)
			return;
		if (process != null && process.isAlive())
			process.destroy();
		server = null;
		process = null;
		System.out.println("local bundle server: stopped");
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((LocalBundleServerListener) copy[i]).serverStateChanged(stopped, 0);
	}
}

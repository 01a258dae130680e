// Stand-in for the host's listener of the server states a launcher reports.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * Told of each state a launcher reports (1 starting, 2 started, 4 stopping, 5 stopped; 30..43 for
 * applications and modules, with their name as data).
 */
public interface IServerStateChangeListener {
	public void handleServerStateChanged(int state, String data);
}

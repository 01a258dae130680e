// Stand-in for the Eclipse 2.1 JDT launching class of the same name: free ports of this machine.
package org.eclipse.jdt.launching;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Finds ports no one listens on.
 */
public class SocketUtil {
	/**
	 * The first port from low to high that can be bound on this machine, or -1. The host is
	 * this machine's name; the port is tried on all local addresses.
	 */
	public static int findUnusedLocalPort(String host, int low, int high) {
		for (int port = low; port <= high; port++) {
			try (ServerSocket socket = new ServerSocket(port)) {
				return port;
			} catch (IOException e) {
				// taken
			}
		}
		return -1;
	}
}

// Stand-in for the host's connection helper to an agent controller: it only checks that something
// listens at host:port.
package com.ibm.etools.pd.security.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import com.ibm.etools.logging.tracing.control.Application;
import com.ibm.etools.logging.tracing.control.Node;

/**
 * Connects an application to the agent controller of a host.
 */
public class PDConnectUtil {
	private final String host;
	private final String port;
	private Node node;

	public PDConnectUtil(String host, String port, Object user, Application application) {
		this.host = host;
		this.port = port;
	}

	/**
	 * 0 when the agent controller answers, 1 when nothing listens at the port, 2 when the host is
	 * unknown.
	 */
	public int connect() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 2000);
			node = new Node(host);
			return 0;
		} catch (UnknownHostException e) {
			return 2;
		} catch (IOException e) {
			if (new InetSocketAddress(host, 1).isUnresolved())
				return 2;
			return 1;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	public Node getNode() {
		return node;
	}
}

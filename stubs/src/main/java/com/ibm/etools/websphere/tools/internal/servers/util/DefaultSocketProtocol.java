// Stand-in for the host's message format between the workbench and a server runner: a message is
// one line of fields joined by '&' ("APPLICATION_START&MyApp").
package com.ibm.etools.websphere.tools.internal.servers.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.StringTokenizer;

/**
 * Builds and splits runner messages; finds free ports.
 */
public class DefaultSocketProtocol {
	public static final char SEPARATOR = '&';

	/**
	 * The message with the field added after a separator.
	 */
	public static String pendMsgStr(String message, String field) {
		return message + SEPARATOR + field;
	}

	/**
	 * The fields of a message.
	 */
	public static String[] readSocketMsg(String message) {
		if (message == null)
			return null;
		StringTokenizer tokens = new StringTokenizer(message, String.valueOf(SEPARATOR));
		String[] fields = new String[tokens.countTokens()];
		for (int i = 0; i < fields.length; i++)
			fields[i] = tokens.nextToken();
		return fields;
	}

	/**
	 * The first port from low to high that can be bound on the host, or -1.
	 */
	public static int findUnusedLocalPort(String host, int low, int high) {
		for (int port = low; port <= high; port++) {
			try {
				ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName(host));
				socket.close();
				return port;
			} catch (IOException e) {
			}
		}
		return -1;
	}
}

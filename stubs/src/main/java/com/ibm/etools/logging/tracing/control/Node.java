// Stand-in for the agent controller client library of the host: a host running an agent controller.
package com.ibm.etools.logging.tracing.control;

/**
 * A host and the connection to its agent controller.
 */
public class Node {
	private final Connection connection = new Connection();

	public Node(String name) {
	}

	public Connection getConnection() {
		return connection;
	}
}

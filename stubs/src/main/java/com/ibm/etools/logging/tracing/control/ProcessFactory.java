// Stand-in for the agent controller client library of the host: makes remote processes.
package com.ibm.etools.logging.tracing.control;

/**
 * Makes a process on a node.
 */
public class ProcessFactory {
	public static Process createProcess(Node node) {
		return new Process(node);
	}
}

// Stand-in for the agent controller client library of the host: the consumer of a remote process's console.
package com.ibm.etools.logging.tracing.control;

import java.net.InetAddress;

/**
 * Receives the bytes a remote console sends.
 */
public interface DataProcessor {
	public void incommingData(byte[] buffer, int length, InetAddress peer);

	public void incommingData(char[] buffer, int length, InetAddress peer);

	public void invalidDataType(byte[] buffer, int length, InetAddress peer);

	public void waitingForData();
}

// Stand-in for the bundle tooling's listener of operations on a runtime client.
package com.ibm.ive.eccomm.bde.client;

/**
 * Told when an operation of the client starts (by its task name) and ends.
 */
public interface OperationListener {
	public void operationStarted(String name);

	public void operationEnded();
}

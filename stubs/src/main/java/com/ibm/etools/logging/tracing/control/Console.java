// Stand-in for the agent controller client library of the host: the console of a remote process.
package com.ibm.etools.logging.tracing.control;

/**
 * Hands the remote console's output to a data processor.
 */
public class Console {
	public void setDataProcessor(DataProcessor processor) throws ProcessActiveException {
	}
}

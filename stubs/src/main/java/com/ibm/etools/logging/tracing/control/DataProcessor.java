// Stand-in for the agent controller client library of the host: the consumer of a remote process's console.
package com.ibm.etools.logging.tracing.control;


/**
 * Receives the bytes a remote console sends.
 */
public interface DataProcessor {
}

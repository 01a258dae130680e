// Stand-in for the agent controller client library of the host: callbacks of a remote process.
package com.ibm.etools.logging.tracing.control;

/**
 * Told when a remote process is launched and when it exits.
 */
public interface ProcessListener {
}

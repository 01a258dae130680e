// Stand-in for the agent controller client library of the host: a receiver of commands.
package com.ibm.etools.logging.tracing.control;


/**
 * Receives the commands a node sends back.
 */
public interface CommandHandler {
}

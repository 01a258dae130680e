// Stand-in for the agent controller client library of the host: the application that connects.
package com.ibm.etools.logging.tracing.control;

/**
 * The client application, named to the agent controller.
 */
public interface Application {
}

// Stand-in for the host's interface of a server model that takes a remote console's data.
package com.ibm.etools.websphere.tools.internal.servers.util;

import com.ibm.etools.logging.tracing.control.DataProcessor;

/**
 * Receives the console data of a remote server process.
 */
public interface IDataGenerator extends DataProcessor {
}

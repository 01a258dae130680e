// Stand-in for the host's logging helper interface that plug-ins implement.
package com.ibm.etools.logging.util;



/**
 * A plug-in that has a message logger.
 */
public interface IPluginHelper {
}

// Stand-in for the host's logging helper interface that plug-ins implement.
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

/**
 * A plug-in that has a message logger.
 */
public interface IPluginHelper {
	public MsgLogger getMsgLogger();

	public Hashtable getMsgLoggerConfig();

	public Hashtable getMsgLoggerConfig(Plugin plugin);

	public void setMsgLoggerConfig(Hashtable config);
}

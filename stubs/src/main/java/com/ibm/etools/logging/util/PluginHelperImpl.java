// Stand-in for the host's logging helper implementation.
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

/**
 * Names loggers after their plug-in; as a helper of its own it logs under "plugin".
 */
public class PluginHelperImpl implements IPluginHelper {
	public static String getMsgLoggerName(Plugin plugin) {
		return plugin.getDescriptor().getUniqueIdentifier();
	}

	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		return new Hashtable();
	}
}

// Stand-in for the host's web tools plug-in class (plug-in com.ibm.iwt.webtools).
package com.ibm.iwt.webtools;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;

/**
 * The web tools plug-in; started on first use.
 */
public class WebToolsPlugin extends AbstractUIPlugin {
	public static final String ID = "com.ibm.iwt.webtools";
	private static WebToolsPlugin plugin;

	public WebToolsPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static WebToolsPlugin getDefault() {
		if (plugin == null)
			Platform.getPlugin(ID);
		return plugin;
	}

	public static WebToolsPlugin getWebToolsPlugin() {
		return getDefault();
	}

	public MsgLogger getMsgLogger() {
		return (MsgLogger) MsgLogger.getFactory().getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
	}
}

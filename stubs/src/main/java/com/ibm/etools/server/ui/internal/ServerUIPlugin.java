// Stand-in for the host's server tooling UI plug-in class of the same name.
package com.ibm.etools.server.ui.internal;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The server tooling UI plug-in; its texts are in its plugin.properties.
 */
public class ServerUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.server.ui";

	private static ServerUIPlugin singleton;

	public ServerUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		singleton = this;
	}

	/**
	 * The running plug-in, started on the first call.
	 */
	public static ServerUIPlugin getInstance() {
		if (singleton == null)
			Platform.getPlugin(PLUGIN_ID);
		return singleton;
	}

	/**
	 * The text of a "%key" from plugin.properties.
	 */
	public static String getResource(String key) {
		return Platform.getPluginRegistry().getPluginDescriptor(PLUGIN_ID).getResourceString(key);
	}
}

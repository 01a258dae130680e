// Stand-in for the host's Java server plug-in class of the same name.
package com.ibm.etools.server.java.internal;

import org.eclipse.core.runtime.Platform;

/**
 * The host's Java server plug-in; its texts are in its plugin.properties.
 */
public class JavaServerPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.server.java";

	/**
	 * The text of a "%key" from the plug-in's plugin.properties.
	 */
	public static String getResource(String key) {
		return Platform.getPluginRegistry().getPluginDescriptor(PLUGIN_ID).getResourceString(key);
	}
}

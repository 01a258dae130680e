// Stand-in for the host's remote file transfer plug-in class (com.ibm.etools.rft): its messages.
package com.ibm.etools.rft;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.Platform;

/**
 * The remote file transfer plug-in.
 */
public class RemoteFileTransferPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.rft";

	/**
	 * The text of the key in plugin.properties, or the key.
	 */
	public static String getResourceStr(String key) {
		try {
			return Platform.getPluginRegistry().getPluginDescriptor(PLUGIN_ID).getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}

// Stand-in for the host's application server tools plug-in class (com.ibm.etools.websphere.tools.common):
// its messages, preferences and install folder.
package com.ibm.etools.websphere.tools;

import java.text.MessageFormat;
import java.util.MissingResourceException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.etools.websphere.tools.internal.util.FileUtil;

/**
 * The application server tools plug-in.
 */
public class WebSpherePlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.websphere.tools.common";

	public WebSpherePlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static WebSpherePlugin getInstance() {
		return (WebSpherePlugin) Platform.getPlugin(PLUGIN_ID);
	}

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

	public static String getResourceStr(String key, String arg) {
		return MessageFormat.format(getResourceStr(key), new Object[] {arg});
	}

	/**
	 * The install folder, ending with '/'.
	 */
	public static IPath getInstallLocation() {
		return new Path(FileUtil.getPluginFullLocationPath(getInstance()));
	}

	/**
	 * The folder of the universal test client.
	 */
	public static IPath getUTCPluginLocation() {
		return getInstallLocation().append("utc");
	}
}

// Stand-in for the host's application server 4 tools plug-in class (com.ibm.etools.websphere.tools.v4):
// its messages, folders and the application server runtime.
package com.ibm.etools.websphere.tools.v4;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;

/**
 * The application server 4 tools plug-in.
 */
public class WebSpherePluginV4 extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.websphere.tools.v4";

	public WebSpherePluginV4(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static WebSpherePluginV4 getInstance() {
		return (WebSpherePluginV4) Platform.getPlugin(PLUGIN_ID);
	}

	public static String getResourceStr(String key) {
		try {
			return Platform.getPluginRegistry().getPluginDescriptor(PLUGIN_ID).getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * The install folder, ending with '/'.
	 */
	public static IPath getInstallLocation() {
		return new Path(FileUtil.getPluginFullLocationPath(getInstance()));
	}

	public static IPath getPluginStateLocation() {
		return getInstance().getStateLocation();
	}

	/**
	 * The application server runtime folder (WASRuntimeLocator) ending with '/', or "" when none
	 * is set.
	 */
	public static String getWebSphereRuntimePluginLocation() {
		IPath runtime = WASRuntimeLocator.getRuntimeLocation((byte) 0);
		return (runtime == null) ? "" : runtime.addTrailingSeparator().toString();
	}
}

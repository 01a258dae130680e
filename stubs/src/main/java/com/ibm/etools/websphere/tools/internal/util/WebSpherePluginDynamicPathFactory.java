// Stand-in for the host's holder of folders the application server tools compute at run time.
package com.ibm.etools.websphere.tools.internal.util;

import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;

/**
 * The folder of the server settings files; the web control folder is not kept.
 */
public class WebSpherePluginDynamicPathFactory {
	public static void setWebControlFullPath(String path) {
	}

	/**
	 * The state folder of the v4 tools plug-in.
	 */
	public static String getWebSphereFullPath() {
		return WebSpherePluginV4.getPluginStateLocation().toOSString();
	}
}

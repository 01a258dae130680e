// Stand-in for the host's holder of folders the application server tools compute at run time.
package com.ibm.etools.websphere.tools.internal.util;

import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;

/**
 * The web control folder and the folder of the server settings files.
 */
public class WebSpherePluginDynamicPathFactory {
	private static String webControlFullPath;

	public static void setWebControlFullPath(String path) {
		webControlFullPath = path;
	}

	public static String getWebControlFullPath() {
		return webControlFullPath;
	}

	/**
	 * The state folder of the v4 tools plug-in.
	 */
	public static String getWebSphereFullPath() {
		return WebSpherePluginV4.getPluginStateLocation().toOSString();
	}
}

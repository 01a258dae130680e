// Stand-in for the Eclipse 2.1 runtime class of the same name: the registry of plug-ins found on the
// class path, platform: URLs and the workspace location.
package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.internal.boot.PlatformURLConnection;
import org.eclipse.core.internal.plugins.PluginRegistry;
import org.eclipse.core.internal.plugins.PlatformURLPluginConnection;

/**
 * Static access to the plug-in registry and the platform's locations.
 */
public final class Platform {
	/**
	 * Operating system and windowing system names.
	 */
	public static final String OS_LINUX = "linux";
	public static final String WS_GTK = "gtk";
	public static final String PI_RUNTIME = "org.eclipse.core.runtime";

	/**
	 * The running plug-in of that id, created and started on first use; null if the id is unknown
	 * or the plug-in fails to start.
	 */
	public static Plugin getPlugin(String id) {
		IPluginDescriptor descriptor = getPluginRegistry().getPluginDescriptor(id);
		if (descriptor == null)
			return null;
		try {
			return descriptor.getPlugin();
		} catch (CoreException e) {
			System.err.println(e.getMessage());
			return null;
		}
	}

	public static IPluginRegistry getPluginRegistry() {
		return PluginRegistry.getRegistry();
	}

	/**
	 * Turns a platform:/plugin/ URL into the file: URL of the install folder; other URLs come back
	 * unchanged.
	 */
	public static URL asLocalURL(URL url) throws IOException {
		if (url == null || !PlatformURLPluginConnection.PROTOCOL.equals(url.getProtocol()))
			return url;
		return ((PlatformURLConnection) url.openConnection()).getURLAsLocal();
	}

	public static URL resolve(URL url) throws IOException {
		if (url == null || !PlatformURLPluginConnection.PROTOCOL.equals(url.getProtocol()))
			return url;
		return ((PlatformURLConnection) url.openConnection()).getResolvedURL();
	}

	/**
	 * The workspace folder: system property "workspace", else ./workspace.
	 */
	public static IPath getLocation() {
		String location = System.getProperty("workspace", "workspace");
		return new Path(new File(location).getAbsolutePath());
	}

	/**
	 * Debug options come from system properties of the same name.
	 */
	public static String getDebugOption(String option) {
		return System.getProperty(option);
	}
}

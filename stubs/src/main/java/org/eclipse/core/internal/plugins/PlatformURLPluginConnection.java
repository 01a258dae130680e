// Stand-in for the Eclipse runtime's connection to platform:/plugin/<id>/<path> URLs.
package org.eclipse.core.internal.plugins;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.internal.boot.PlatformURLConnection;

/**
 * Resolves platform:/plugin/&lt;id&gt;/&lt;path&gt; to the file of that path in the plug-in's install folder.
 */
public class PlatformURLPluginConnection extends PlatformURLConnection {
	public static final String PROTOCOL = "platform";
	private static final String PLUGIN = "/plugin/";

	public PlatformURLPluginConnection(URL url) {
		super(url);
	}

	protected URL resolve() throws IOException {
		String spec = url.getPath();
		if (!spec.startsWith(PLUGIN))
			throw new IOException("Unsupported platform URL " + url);
		spec = spec.substring(PLUGIN.length());
		int slash = spec.indexOf('/');
		String id = (slash < 0) ? spec : spec.substring(0, slash);
		String rest = (slash < 0) ? "" : spec.substring(slash + 1);
		PluginDescriptor descriptor = (PluginDescriptor) PluginRegistry.getRegistry().getPluginDescriptor(id);
		if (descriptor == null)
			throw new IOException("No plug-in " + id + " for " + url);
		return new File(descriptor.getInstallFolder(), rest).toURI().toURL();
	}
}

// Stand-in for the Eclipse runtime's registration of platform: URLs, made with the JVM as a
// URLStreamHandlerProvider service; the handler and connection base are those of equinox common.
package org.eclipse.core.internal.plugins;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

import org.eclipse.core.internal.boot.PlatformURLHandler;

/**
 * Gives the handler of platform: URLs: it parses them as plain URLs (equinox's handler parses
 * only inside OSGi) and opens them with equinox's handler, which opens platform:/plugin/ URLs
 * with PlatformURLPluginConnection.
 */
public class PlatformURLProvider extends URLStreamHandlerProvider {
	static final URLStreamHandler HANDLER = new URLStreamHandler() {
		private final PlatformURLHandler platform = new PlatformURLHandler();

		protected URLConnection openConnection(URL url) throws IOException {
			return platform.openConnection(url);
		}
	};
	static {
		PlatformURLHandler.register("plugin", PlatformURLPluginConnection.class);
	}

	public URLStreamHandler createURLStreamHandler(String protocol) {
		return PlatformURLPluginConnection.PROTOCOL.equals(protocol) ? HANDLER : null;
	}
}

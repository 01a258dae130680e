// Stand-in for the Eclipse runtime's handler of platform: URLs, registered with the JVM as a
// URLStreamHandlerProvider service.
package org.eclipse.core.internal.plugins;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

/**
 * Opens platform: URLs through PlatformURLPluginConnection.
 */
public class PlatformURLHandler extends URLStreamHandlerProvider {
	static final URLStreamHandler HANDLER = new URLStreamHandler() {
		protected URLConnection openConnection(URL u) throws IOException {
			return new PlatformURLPluginConnection(u);
		}
	};

	public URLStreamHandler createURLStreamHandler(String protocol) {
		return PlatformURLPluginConnection.PROTOCOL.equals(protocol) ? HANDLER : null;
	}
}

// Stand-in for the Eclipse runtime's internal class of the same name: a connection to a platform: URL
// that resolves to a local file. (The class in equinox common 3.2 cannot load without OSGi.)
package org.eclipse.core.internal.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A connection whose URL stands for another, local one.
 */
public abstract class PlatformURLConnection extends URLConnection {
	private URL resolvedURL;

	protected PlatformURLConnection(URL url) {
		super(url);
	}

	public void connect() throws IOException {
		if (resolvedURL == null)
			resolvedURL = resolve();
		connected = true;
	}

	public InputStream getInputStream() throws IOException {
		connect();
		return resolvedURL.openStream();
	}

	public URL getResolvedURL() {
		return resolvedURL;
	}

	/**
	 * The file: URL this URL stands for.
	 */
	public URL getURLAsLocal() throws IOException {
		connect();
		if (!"file".equals(resolvedURL.getProtocol()))
			throw new IOException("Not a local URL: " + resolvedURL);
		return resolvedURL;
	}

	/**
	 * Gives the URL this one stands for.
	 */
	protected URL resolve() throws IOException {
		throw new IOException("Cannot resolve " + url);
	}
}

// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.ILaunchable;

import java.net.URL;

/**
 * A URL to open in a browser.
 */
public class HttpLaunchable implements ILaunchable {
	private URL url;

	public HttpLaunchable(URL url) {
		this.url = url;
	}

	public URL getURL() {
		return url;
	}

	public String toString() {
		return "HttpLaunchable " + url;
	}
}

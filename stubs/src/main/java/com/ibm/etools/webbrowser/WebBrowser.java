// Stand-in for the host's web browser: it shows nothing; each URL it is asked to open is printed
// and kept in order.
package com.ibm.etools.webbrowser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens URLs.
 */
public class WebBrowser {
	private static final List opened = Collections.synchronizedList(new ArrayList());

	public static void openURL(URL url) {
		opened.add(url);
		System.out.println("web browser: " + url);
	}

	/**
	 * The URLs opened so far.
	 */
	public static List getOpenedURLs() {
		return opened;
	}
}

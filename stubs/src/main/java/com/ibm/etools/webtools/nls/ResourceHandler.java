// Stand-in for the host's web tools message bundle (webtools.properties beside this class).
package com.ibm.etools.webtools.nls;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the host's web tools pages.
 */
public class ResourceHandler {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.etools.webtools.nls.webtools");

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!";
		}
	}

	public static String getString(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
}

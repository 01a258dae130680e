package com.ibm.pvctools.portletapplicationedit;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get the NLSed strings of the portlet application editor.
 */
public class ResourceHandler {

	/**
	 * Loaded on the first getString; while the bundle is missing the lookup is tried again on each
	 * call.
	 */
	private static ResourceBundle fgResourceBundle;

	/*
	 * Gets the resource bundle.
	 */
	public static ResourceBundle getResourceBundle() {
		try {
			return ResourceBundle.getBundle("portletapplicationedit");
		} catch (MissingResourceException x) {
			return null;
		}
	}

	/*
	 * Gets a string from the resource bundle from key; a missing key comes back marked, e.g.
	 * "!title!".
	 */
	public static String getString(String key) {
		if (fgResourceBundle == null) {
			fgResourceBundle = getResourceBundle();
		}
		if (fgResourceBundle != null) {
			try {
				return fgResourceBundle.getString(key);
			} catch (MissingResourceException e) {
				return ("!" + key + "!");
			}
		}
		return ("!" + key + "!");
	}

	/*
	 * Gets the string of the key with {0}, {1}, ... replaced by the objects.
	 */
	public static String getString(String key, Object[] objects) {
		try {
			return MessageFormat.format(getString(key), objects);
		} catch (IllegalArgumentException e) {
			return getString(key);
		}
	}
}

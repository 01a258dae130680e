package com.ibm.pvctools.portlettools;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get NLSed strings.
 */
public class ResourceHandler {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Ltd., 2002." +
		"\nAll Rights Reserved * Licensed Materials - Property of Example Software Ltd." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Ltd."	+ 
		"\n\n";

	/**
	 * Loaded lazily on first getString. A missing bundle stays null and the lookup is tried again
	 * on each call.
	 */
	private static ResourceBundle fgResourceBundle;

	/*
	 * Gets the resource bundle.
	 */
	public static ResourceBundle getResourceBundle() {
		try {
			return ResourceBundle.getBundle("PortletTools");
		} catch (MissingResourceException x) {
			return null;
		}
	}

	/*
	 * Gets a string from the resource bundle from key.
	 * 
	 * @param key the key for the desired string
	 * @return the string
	 */
	public static String getString(String key) {
		if (fgResourceBundle == null) {
			fgResourceBundle = getResourceBundle();
		}
		if (fgResourceBundle != null) {
			try {
				return fgResourceBundle.getString(key);
			} catch (MissingResourceException e) {
				// Missing keys come back marked, e.g. "title" gives "!title!".
				return ("!" + key + "!");
			}
		} else {
			return ("!" + key + "!");
		}
	}

	/*
	 * @param key
	 *            the key for the desired string
	 * @param objects
	 *            the object array for populating the string
	 * @return String the requested string formatted with parameters
	 */
	public static String getString(String key, Object[] objects) {
		try {
			// A pattern MessageFormat cannot parse falls back to the unformatted string.
			return MessageFormat.format(ResourceHandler.getString(key), objects);
		} catch (IllegalArgumentException e) {
			return ResourceHandler.getString(key);
		}
	}

	/**
	 * Same as getString(String); the other arguments are ignored.
	 * @see #getString(String)
	 */
	public static String getString(String key, Object[] arg0, int arg1) {
		return ResourceHandler.getString(key);
	}
}

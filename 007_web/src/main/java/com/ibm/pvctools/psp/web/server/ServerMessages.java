package com.ibm.pvctools.psp.web.server;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the PSP servers.
 */
public class ServerMessages {
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.server.ServerMessages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ServerMessages() {
	}

	/**
	 * Returns the message for the key, or the key wrapped in '!' if it is missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * The message for the key with {0} replaced by the argument.
	 */
	public static String getFormattedString(String key, Object arg) {
		return getFormattedString(key, new Object[] { arg });
	}

	/**
	 * The message for the key with {0}, {1}, ... replaced by the arguments.
	 */
	public static String getFormattedString(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
}

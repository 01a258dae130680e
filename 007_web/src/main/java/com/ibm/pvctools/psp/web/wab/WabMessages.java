package com.ibm.pvctools.psp.web.wab;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the WAB export and import.
 */
public class WabMessages {
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.wab.WabMessages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private WabMessages() {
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
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
}

/*
 * Looks up dialog display strings by key in a resource bundle that is loaded once, when the class
 * is first used.
 */
package com.ibm.pvctools.psp.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DialogMessages{
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.dialogs.DialogMessages";//$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private DialogMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks instead of throwing; for
			// example, key "abc" gives "!abc!".
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}
}

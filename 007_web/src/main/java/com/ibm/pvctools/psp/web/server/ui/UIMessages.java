/*
 * Looks up localized UI strings in a resource bundle that is loaded once, when the class
 * initializes.
 */
package com.ibm.pvctools.psp.web.server.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UIMessages {
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.server.ui.UIMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private UIMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!' instead of throwing, so an untranslated
			// label shows up visibly in the UI.
			return '!' + key + '!';
		}
	}
}

package com.ibm.pvctools.psp.web.server.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Convenience wrapper for editors.
 */
public class EditorMessages {
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.server.editor.EditorMessages"; //$NON-NLS-1$

	/**
	 * Loaded once when the class is initialized; if the bundle is absent, getBundle throws and the
	 * class fails to initialize, so every getString call fails too.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Static access only; no instances.
	 */
	private EditorMessages() {
		// do nothing
	}

	/**
	 * Returns the string from the editor resource bundle,
	 * or '!key!' if not found.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is not an error: "foo" comes back as "!foo!", so an unlocalized label
			// is visible in the UI.
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}
}

/*
 * Looks up project message text in a resource bundle that is loaded once when the class
 * initialises. A missing key returns the key between exclamation marks, for example "!foo!".
 */
package com.ibm.pvctools.psp.project;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProjectMessages {

	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.project.ProjectMessages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ProjectMessages() {	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

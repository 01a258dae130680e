/*
 * Looks up message text by key in the ProjectMessages resource bundle, which is loaded once when
 * the class initializes. A missing key returns the key wrapped in exclamation marks, such as
 * "!foo!", instead of throwing.
 */
package com.ibm.pvctools.psp.web.project;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProjectMessages {

	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.project.ProjectMessages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private ProjectMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuffer("!").append(key).append('!').toString(); //$NON-NLS-1$
		}
	}

}

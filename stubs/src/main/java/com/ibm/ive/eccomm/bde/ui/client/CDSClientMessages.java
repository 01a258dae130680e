// Stand-in for the bundle tooling's runtime client texts (CDSClientMessages.properties beside this
// class).
package com.ibm.ive.eccomm.bde.ui.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the runtime client actions.
 */
public class CDSClientMessages {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.ive.eccomm.bde.ui.client.CDSClientMessages");

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!";
		}
	}
}

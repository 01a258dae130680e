/*
 * Looks up messages in the BundleActivatorMessages resource bundle, which is loaded once at class
 * initialization.
 */
package com.ibm.pvctools.psp.bundleactivator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleActivatorrMessages {
	
	private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.bundleactivator.BundleActivatorMessages";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private BundleActivatorrMessages() {}
	
	/**
	 * A missing key returns the key between exclamation marks, for example "!title!", instead of
	 * throwing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}

}

package com.ibm.pvctools.psp.server;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get NLSed messages.
 */
public class ServerMessages
{
	private static final String BUNDLE_NAME= "com.ibm.pvctools.psp.server.ServerMessages";//$NON-NLS-1$

	/**
	 * Loaded once when the class is initialised. If the bundle is missing, initialising the class
	 * fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private ServerMessages() 
	{
		/* Cannot be instantiated */		
	}

	/**
	 * Retrieves a string from the resource bundle; a missing key comes back as "!key!".
	 * 
	 * @param key
	 * @return java.lang.String
	 */
	public static String getString(String key) 
	{
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}

	/**
	 * Retrieves a string from the resource bundle and puts the argument in its place {0}.
	 * 
	 * @param key
	 * @param arg
	 * @return java.lang.String
	 */
	public static String getFormattedString(String key, Object arg) 
	{
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
}

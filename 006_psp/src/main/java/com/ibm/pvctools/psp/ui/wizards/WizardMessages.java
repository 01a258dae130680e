package com.ibm.pvctools.psp.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get NLSed messages.
 */
public class WizardMessages
{
	private static final String BUNDLE_NAME= "com.ibm.pvctools.psp.ui.wizards.WizardMessages";//$NON-NLS-1$

	/**
	 * Loaded once when the class is initialised. If the bundle is missing, initialising the class
	 * fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private WizardMessages() 
	{
		/* Cannot be instantiated */		
	}

	/**
	 * Retrieves a string from the resource bundle.
	 * 
	 * @param key
	 * @return java.lang.String
	 */
	public static String getString(String key) 
	{
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in '!', e.g. "!NewPSPProjectWizard.title!", so the
			// gap shows in the UI instead of throwing.
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}
}

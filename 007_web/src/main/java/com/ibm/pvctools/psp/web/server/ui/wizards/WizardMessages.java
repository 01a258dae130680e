/*
 * Looks up localized wizard strings in a resource bundle that is loaded once, when the class
 * initializes; missing keys are returned marked instead of failing.
 */
package com.ibm.pvctools.psp.web.server.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * com.ibm.pvctools.psp.web.server.ui.wizards:WizardMessages.java
 */
public class WizardMessages {
    private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.server.ui.wizards.WizardMessages";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    private WizardMessages() {  
    }
    /**
     * @param key String
     * @return String
     */
    public static String getString(String key) { 
        try { 
            return RESOURCE_BUNDLE.getString(key); 
        } catch (MissingResourceException e) { 
            // Example: a missing key abc returns !abc!, so an absent entry shows up visibly in the
            // UI rather than throwing.
            return new StringBuffer().append('!').append(key).append('!').toString();
        }
    }
}

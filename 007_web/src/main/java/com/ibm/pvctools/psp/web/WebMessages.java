package com.ibm.pvctools.psp.web;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WebMessages {
    private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.web.WebMessages";

    private static final ResourceBundle RESOURCE_BUNDLE;

    static {
        // Loaded once when the class initializes; if the bundle is missing, getBundle throws here
        // and the class cannot be used.
        RESOURCE_BUNDLE = ResourceBundle
                .getBundle("com.ibm.pvctools.psp.web.WebMessages");
    }

    private WebMessages() {
    }

    /**
     * Returns the message for the key, or the key wrapped in '!' if it is missing.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

/*
 * Looks up localized builder messages by key in a resource bundle loaded once at class
 * initialization, returning a marked key instead of failing when a message is missing.
 */
package com.ibm.pvctools.psp.builders;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized translations for Builder messages
 */
public class BuilderMessages {
    private static final String BUNDLE_NAME = "com.ibm.pvctools.psp.builders.BuilderMessages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private BuilderMessages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key such as "Foo" comes back as "!Foo!", so untranslated text stays
            // visible.
            return '!' + key + '!';
        }
    }
}

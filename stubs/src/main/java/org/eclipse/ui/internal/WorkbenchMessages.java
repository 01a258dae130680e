// Stand-in for the Eclipse 2.1 workbench's message bundle (messages.properties beside this class).
package org.eclipse.ui.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the workbench.
 */
public class WorkbenchMessages {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("org.eclipse.ui.internal.messages");

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}

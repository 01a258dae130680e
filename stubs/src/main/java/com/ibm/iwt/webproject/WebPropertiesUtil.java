// Stand-in for the host's web project property checks.
package com.ibm.iwt.webproject;

import com.ibm.etools.webtools.nls.ResourceHandler;

/**
 * Checks of web project properties.
 */
public class WebPropertiesUtil {
	/**
	 * An error message, or null when the context root is fine: not empty, letters, digits and
	 * - _ . ~ / only.
	 */
	public static String validateContextRoot(String contextRoot) {
		if (contextRoot == null || contextRoot.length() == 0)
			return ResourceHandler.getString("Context_root_empty_UI_");
		for (int i = 0; i < contextRoot.length(); i++) {
			char c = contextRoot.charAt(i);
			if (!Character.isLetterOrDigit(c) && "-_.~/".indexOf(c) < 0)
				return ResourceHandler.getString("Context_root_invalid_UI_", new Object[] {contextRoot});
		}
		return null;
	}
}

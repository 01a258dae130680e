// Stand-in for the bundle tooling's runtime client settings.
package com.ibm.ive.eccomm.bde.ui.client;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The client properties a runtime is launched with (none set in the stand-in).
 */
public class ClientUtils {
	private static final PreferenceStore properties = new PreferenceStore();

	public static IPreferenceStore getClientProperties() {
		return properties;
	}
}

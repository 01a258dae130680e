// Stand-in for the host's registry of the wizards that edit a new server or configuration of a type
// (extension point com.ibm.etools.server.ui.serverResourceWizards, <wizard id class typeIds>,
// typeIds the comma list of the factory ids it edits).
package com.ibm.etools.server.ui.internal.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;


/**
 * Finds the wizards of a server or configuration type.
 */
public class ServerResourceWizards {
	public static final String POINT = "com.ibm.etools.server.ui.serverResourceWizards";

	/**
	 * A new wizard of each registration for the factory id, in the registry's order.
	 */
	public static List createAll(String factoryId) {
		List wizards = new ArrayList();
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(POINT);
		for (int i = 0; i < elements.length; i++) {
			String typeIds = elements[i].getAttribute("typeIds");
			if (typeIds == null || !Arrays.asList(typeIds.replace(" ", "").split(",")).contains(factoryId))
				continue;
			try {
				wizards.add(elements[i].createExecutableExtension("class"));
			} catch (Exception e) {
				System.err.println("[com.ibm.etools.server.ui] wizard " + elements[i].getAttribute("id") + ": " + e);
			}
		}
		return wizards;
	}
}

// Stand-in for the Eclipse 2.1 workbench class of the same name, as far as wizards call it.
package org.eclipse.ui.wizards.newresource;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The stand-in workbench has no perspectives to switch, so the perspective of a wizard stays unused.
 */
public class BasicNewProjectResourceWizard {
	public static void updatePerspective(IConfigurationElement configElement) {
	}
}

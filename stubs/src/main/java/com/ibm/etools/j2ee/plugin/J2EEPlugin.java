// Stand-in for the host's J2EE plug-in class (plug-in com.ibm.etools.j2ee), as far as callers use it.
package com.ibm.etools.j2ee.plugin;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The J2EE plug-in's access to the workspace.
 */
public class J2EEPlugin {
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}

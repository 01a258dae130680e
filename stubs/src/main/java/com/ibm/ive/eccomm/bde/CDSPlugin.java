// Stand-in for the bundle tooling's plug-in class (host plug-in com.ibm.ive.eccomm.bde): the
// property key that a bundle project's builder sets.
package com.ibm.ive.eccomm.bde;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The bundle tooling plug-in.
 */
public class CDSPlugin extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ive.eccomm.bde";

	/**
	 * Persistent project property: "true" when the tooling manages the bundle's imported packages.
	 */
	public static final QualifiedName AUTO_MANAGE_IMPORT_PACKAGES = new QualifiedName(PLUGIN_ID, "autoManageImportPackages");

	public CDSPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}
}

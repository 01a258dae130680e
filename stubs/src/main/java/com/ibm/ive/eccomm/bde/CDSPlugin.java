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

	/**
	 * The classpath variable naming the runtime's lib folder (its jars, nativeLib/ for native
	 * libraries, ../properties/ for its settings).
	 */
	public static final String SMF_CLIENT = "SMF_CLIENT";

	public CDSPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Sets SMF_CLIENT, when it isn't set, to the runtime's lib folder in the plug-in's state
	 * location (the stand-in runtime has no jars).
	 */
	public void startup() throws org.eclipse.core.runtime.CoreException {
		super.startup();
		if (org.eclipse.jdt.core.JavaCore.getClasspathVariable(SMF_CLIENT) == null) {
			org.eclipse.core.runtime.IPath lib = getStateLocation().append("runtime").append("lib");
			lib.toFile().mkdirs();
			org.eclipse.jdt.core.JavaCore.setClasspathVariable(SMF_CLIENT, lib, null);
		}
	}
}

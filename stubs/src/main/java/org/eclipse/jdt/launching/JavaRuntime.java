// Stand-in for the Eclipse 2.1 JDT launching class of the same name: the JREs of the workbench.
// The one install type is the standard JRE, and the default install is the JRE running now.
package org.eclipse.jdt.launching;

import java.io.File;

import org.eclipse.jdt.internal.launching.StandardVMType;

/**
 * The JRE install types and the default JRE.
 */
public final class JavaRuntime {
	public static final String ID_PLUGIN = "org.eclipse.jdt.launching";
	/**
	 * The class path container of the project's JRE.
	 */
	public static final String JRE_CONTAINER = ID_PLUGIN + ".JRE_CONTAINER";
	/**
	 * The process attribute holding the command line that started it.
	 */
	public static final String ATTR_CMDLINE = "org.eclipse.jdt.launching.launcher.cmdLine";
	private static final IVMInstallType[] TYPES = {new StandardVMType()};

	/**
	 * The install type of that id, or null.
	 */
	public static IVMInstallType getVMInstallType(String id) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].getId().equals(id))
				return TYPES[i];
		}
		return null;
	}

	/**
	 * The JRE this workbench runs on, made on first use.
	 */
	public static IVMInstall getDefaultVMInstall() {
		IVMInstallType type = TYPES[0];
		IVMInstall install = type.findVMInstall(StandardVMType.DEFAULT_ID);
		if (install == null) {
			install = type.createVMInstall(StandardVMType.DEFAULT_ID);
			File home = type.detectInstallLocation();
			install.setName(home.getName());
			install.setInstallLocation(home);
		}
		return install;
	}

	private static final IVMConnector[] CONNECTORS = {new IVMConnector() {
		public String getIdentifier() {
			return "org.eclipse.jdt.launching.socketAttachConnector";
		}

		public String getName() {
			return "Standard (Socket Attach)";
		}
	}};

	public static IVMConnector[] getVMConnectors() {
		return (IVMConnector[]) CONNECTORS.clone();
	}

	/**
	 * The connector with that id, or null.
	 */
	public static IVMConnector getVMConnector(String id) {
		for (int i = 0; i < CONNECTORS.length; i++) {
			if (CONNECTORS[i].getIdentifier().equals(id))
				return CONNECTORS[i];
		}
		return null;
	}

	/**
	 * A class path entry of the archive or folder at the file system path.
	 */
	public static IRuntimeClasspathEntry newArchiveRuntimeClasspathEntry(final org.eclipse.core.runtime.IPath path) {
		return new IRuntimeClasspathEntry() {
			public String getLocation() {
				return path.toOSString();
			}

			public String toString() {
				return getLocation();
			}
		};
	}
}

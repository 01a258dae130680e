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

	private JavaRuntime() {
	}

	public static IVMInstallType[] getVMInstallTypes() {
		return (IVMInstallType[]) TYPES.clone();
	}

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
}

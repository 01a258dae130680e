// Stand-in for the Eclipse 2.1 JDT launching's standard JRE type: installs kept in memory.
package org.eclipse.jdt.internal.launching;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.LibraryLocation;

/**
 * The standard JRE type; it detects the JRE running now (java.home).
 */
public class StandardVMType implements IVMInstallType {
	public static final String ID = "org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType";
	public static final String DEFAULT_ID = "default";
	private final Map installs = new LinkedHashMap();

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Standard VM";
	}

	public IVMInstall createVMInstall(final String id) {
		IVMInstall install = new IVMInstall() {
			private String name;
			private File location;

			public String getName() {
				return name;
			}

			public void setName(String value) {
				name = value;
			}

			public File getInstallLocation() {
				return location;
			}

			public void setInstallLocation(File value) {
				location = value;
			}

			public IVMInstallType getVMInstallType() {
				return StandardVMType.this;
			}

			// This stub drops the library locations; the JDT install stores them and returns them
			// when they are asked for later.
			public void setLibraryLocations(LibraryLocation[] value) {
			}

			public String toString() {
				return name + " (" + location + ")";
			}
		};
		installs.put(id, install);
		return install;
	}

	public IVMInstall findVMInstall(String id) {
		return (IVMInstall) installs.get(id);
	}

	public IVMInstall[] getVMInstalls() {
		return (IVMInstall[]) installs.values().toArray(new IVMInstall[installs.size()]);
	}

	public File detectInstallLocation() {
		return new File(System.getProperty("java.home"));
	}

	public String toString() {
		return getName();
	}
}

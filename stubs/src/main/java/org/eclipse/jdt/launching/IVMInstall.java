// Stand-in for the Eclipse 2.1 JDT launching interface of the same name: an installed JRE.
package org.eclipse.jdt.launching;

import java.io.File;

/**
 * A JRE known to the workbench: its name and folder.
 */
public interface IVMInstall {
	public String getName();

	public void setName(String name);

	public File getInstallLocation();

	public void setInstallLocation(File installLocation);

	public IVMInstallType getVMInstallType();

	public void setLibraryLocations(LibraryLocation[] locations);
}

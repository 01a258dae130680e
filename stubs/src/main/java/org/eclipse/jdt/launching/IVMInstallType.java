// Stand-in for the Eclipse 2.1 JDT launching interface of the same name: a kind of JRE.
package org.eclipse.jdt.launching;

import java.io.File;

/**
 * A kind of JRE and the installs of that kind.
 */
public interface IVMInstallType {
	public String getId();

	public IVMInstall createVMInstall(String id);

	public IVMInstall findVMInstall(String id);

	public IVMInstall[] getVMInstalls();

	/**
	 * The folder of a JRE of this kind found on this machine, or null.
	 */
	public File detectInstallLocation();
}

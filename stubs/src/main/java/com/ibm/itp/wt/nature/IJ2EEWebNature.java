// Stand-in for the host's interface of the J2EE web nature.
package com.ibm.itp.wt.nature;

/**
 * A J2EE web project: its web content and its library modules.
 */
public interface IJ2EEWebNature extends IBaseWebNature {
	/**
	 * The Java projects whose jars go into WEB-INF/lib.
	 */
	public ILibModule[] getLibModules();
}

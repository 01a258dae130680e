// Stand-in for the host's interface of a J2EE module nature.
package com.ibm.etools.j2ee.j2eeproject;

/**
 * The J2EE level of a module project.
 */
public interface IJ2EENature {
	/**
	 * Whether the module is of J2EE 1.3.
	 */
	public boolean isJ2EE1_3();
}

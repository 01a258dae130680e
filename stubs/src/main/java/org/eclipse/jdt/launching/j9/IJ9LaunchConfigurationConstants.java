// Stand-in for the J9 launching attribute names.
package org.eclipse.jdt.launching.j9;

/**
 * Attributes of J9 launches.
 */
public interface IJ9LaunchConfigurationConstants {
	public static final String ATTR_RUN_AS_CONSOLE = "com.ibm.ive.j9.launching.RUN_AS_CONSOLE";
}

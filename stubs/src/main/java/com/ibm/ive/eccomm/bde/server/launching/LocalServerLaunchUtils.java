// Stand-in for the bundle tooling's defaults of a local bundle server launch.
package com.ibm.ive.eccomm.bde.server.launching;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 * Fills a bundle server launch configuration.
 */
public class LocalServerLaunchUtils {
	/**
	 * The bundle server's main type and home.
	 */
	public static void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "com.ibm.osg.smf.SMF");
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "-Dcom.ibm.ive.eccomm.server.home=" + ServerLaunchConstants.getServerPath().toOSString());
	}
}

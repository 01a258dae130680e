// Stand-in for the bundle tooling's defaults of a local runtime launch.
package com.ibm.ive.eccomm.bde.client.launching;

import java.util.Properties;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 * Fills a runtime launch configuration.
 */
public class LocalClientLaunchUtils {
	/**
	 * The runtime's launcher class as main type.
	 */
	public static void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "com.ibm.osg.smf.SMFLauncher");
	}

	/**
	 * Empty client properties.
	 */
	public static void setClientOptionsDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IClientLaunchingConstants.ATTR_CLIENT_PROPERTIES, new Properties());
	}

	/**
	 * The J9 VM options apply to J9 installs only; the stand-in workbench has none.
	 */
	public static void addOrRemoveJ9SpecificVMArgs(ILaunchConfigurationWorkingCopy configuration) {
	}
}

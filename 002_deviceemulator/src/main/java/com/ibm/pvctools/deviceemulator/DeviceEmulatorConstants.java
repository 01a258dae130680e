/*
 * Holds the plugin identifier string, which the plugin class uses in its log messages.
 */
package com.ibm.pvctools.deviceemulator;

public interface DeviceEmulatorConstants {
	/**
	 * Plugin's ID.
	 */
	public static final String DEVICE_EMULATOR_PLUGIN_ID = "com.ibm.pvctools.deviceemulator";	//$NON-NLS-1$
}

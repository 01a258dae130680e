/*
 * Reuses the run-with-emulator action but reports start mode 1, the debug mode.
 */
package com.ibm.pvctools.deviceemulator;

public class DebugWithDeviceEmulatorActionDelegate extends RunWithDeviceEmulatorActionDelegate {
	// Debug start mode.
	protected byte getStartMode() {
		return 1;
	}
}

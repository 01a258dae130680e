/*
 * Behaves like its parent action but always passes start mode 2.
 */
package com.ibm.pvctools.deviceemulator;

public class ProfileWithDeviceEmulatorActionDelegate extends RunWithDeviceEmulatorActionDelegate {
	protected byte getStartMode() {
		return 2;
	}
}

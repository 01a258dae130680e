package com.ibm.pvctools.deviceemulator;

/**
 * Each ID is PREFIX_ID plus a short code. The location field and its Browse button share
 * DEVEML_LOCATION_ID.
 */
public interface ContextIds {
	// The context ID prefix for all the deviceemulator GUI components.
	public static final String PREFIX_ID = "com.ibm.pvctools.deviceemulator.";

	// DeviceEmulatorPreferencePage context IDs.
	public static final String DEVEML_ENTRY_TABLE_ID = PREFIX_ID + "deveml0010";

	// DeviceEmulatorDialog context IDs.
	public static final String DEVEML_NAME_ID = PREFIX_ID + "deveml0110";
	public static final String DEVEML_LOCATION_ID = PREFIX_ID + "deveml0120";
	public static final String DEVEML_PARAMETERS_ID = PREFIX_ID + "deveml0130";

	public static final String DEVEML_USEALL_ID = PREFIX_ID + "deveml0210";
	public static final String DEVEML_USE_TABLE_ID = PREFIX_ID + "deveml0220";
}

package com.ibm.pvctools.wpsdebug.v5;

/**
 * Common constants used in this plugin.
 */
public interface WPSDebugConstantsV5 {

	// The plugin ID for this plugin
	public static final String WPSDEBUG_PLUGIN_ID = "com.ibm.pvctools.wpsdebug.v5"; //$NON-NLS-1$

	/**
	 * These are extension element names looked up under this plugin's ID. The "name" attribute of
	 * each element holds an EAR name or a web app folder prefix.
	 */
	public static final String WPS_EAR_NAME = "wpsEarName"; //$NON-NLS-1$
	public static final String WPS_WEB_APP_PREFIX = "wpsWebAppPrefix"; //$NON-NLS-1$
	public static final String REMOVED_EAR_NAME = "removedEarName"; //$NON-NLS-1$

	/**
	 * This is the runtime element name. BASE_URI, DEFAULT_PAGE and LOGIN_URL are attributes read
	 * from it.
	 */
	public static final String WPS_RUNTIME = "wpsRuntime"; //$NON-NLS-1$
	public static final String BASE_URI = "baseURI"; //$NON-NLS-1$
	public static final String DEFAULT_PAGE = "defaultPage"; //$NON-NLS-1$
	public static final String LOGIN_URL = "loginURL"; //$NON-NLS-1$

	public static final String CONFIG_SERVICE_PROPERTIES = "ConfigService.properties";  //$NON-NLS-1$
	public static final String CONFIG_SERVICE_PROPERTIES_HOST_NAME = "host.name";  //$NON-NLS-1$

	// names and descriptions related to Test Environment library
	public static final String PORTAL_SERVER_NAME = "WebSphere_Portal";
    public static final String TEST_ENVIRONMENT_LIBRARY_NAME = "TestEnvironmentLib";
    public static final String TEST_ENVIRONMENT_LIBRARY_DESCRIPTION = "Shared library for Test Environment";
    public static final String REFERED_LIBRARY_NAME = "ReferedLib";
    public static final String REFERED_LIBRARY_DESCRIPTION = "Shared library for internal use";
}

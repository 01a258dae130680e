/*
 * Groups the plugin's fixed strings: its id and version, default connection and page settings, the
 * extension point and attribute names read from the plugin registry, and file names under the
 * Portal Server install directory. The version string is compared with the plugin descriptor's
 * version at startup.
 */
package com.ibm.pvctools.wpsdebug.v4;

public interface WPSDebugConstants
{
    //////////////////////////////////////////////////////////////
    // Identifiers relating to the Portal plugin itself.
    //////////////////////////////////////////////////////////////    
    public static final String WPSDEBUG_PLUGIN_VERSION = "3.0.1";
    public static final String WPS_INFO_FILE_NAME = "wps-info.xml";
    /**
     * Also the prefix of every ContextIds id and the plugin whose wpsRuntime extension point
     * WPSDebugUtil scans.
     */
    public static final String WPSDEBUG_PLUGIN_ID = "com.ibm.pvctools.wpsdebug.v4";
    public static final String DEFAULT_ADMIN_ID = "wpsadmin";
    public static final String DEFAULT_ADMIN_PASSWORD = "wpsadmin";
    public static final String DEFAULT_DEBUGGER_ID = "wpsdebug";
    public static final String DEFAULT_DEBUGGER_PASSWORD = "wpsdebug";
    public static final String DEFAULT_PORTAL_BASE_URI = "/wps";
    public static final String DEFAULT_PORTAL_HOME_PAGE = "/portal";
    public static final boolean DEFAULT_ENABLE_BASE_PORTLETS = false;    
    public static final String PORTLET_FILE_NAME = "portlet.xml";
    

    //////////////////////////////////////////////////////////////
    // Identifiers relating to the Portal runtime
    //////////////////////////////////////////////////////////////
    public static final String WPS_EAR_NAME = "wpsEarName";
    public static final String WPS42_EAR_NAME = "wps42EarName";    
    /**
     * WPSDebugUtil uses WPS_RUNTIME as the extension point id and BASE_URI and DEFAULT_PAGE as
     * attribute names on its elements.
     */
    public static final String WPS_RUNTIME = "wpsRuntime";
    public static final String BASE_URI = "baseURI";
    public static final String DEFAULT_PAGE = "defaultPage";
    //////////////////////////////////////////////////////////////
    // Identifiers relating to Portal server installation
    //////////////////////////////////////////////////////////////
    public static final String CONFIG_SERVICE_PROPERTIES            = "ConfigService.properties";
    public static final String CONFIG_SERVICE_PROPERTIES_HOST_NAME  = "host.name";
    /**
     * Appended by WPSDebugUtil to the Portal Server install path; the plugin deletes the
     * SetupLocalPortal.xml path at shutdown.
     */
    public static final String SETUP_PORTAL_XML  = "SetupPortal.xml";
    public static final String SETUP_LOCAL_PORTAL_XML  = "SetupLocalPortal.xml";    
}

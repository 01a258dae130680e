package com.ibm.pvctools.wpsdebug.v4;

public interface WPSDebugConstantsV4 {
	/**
	 * Also used as the plug-in ID for the registry lookups in WPSDebugUtilV4.
	 */
	public static final String WPSDEBUG_PLUGIN_ID = "com.ibm.pvctools.wpsdebug.v4";	// Plug-in ID
    public static final String WPS_EAR_NAME = "wpsEarName";							// Name of the WPS EAR file
    public static final String WPS42_EAR_NAME = "wps42EarName";						// Name of the WPS EAR file for 4.2
    /**
     * Extension element queried in the registry. BASE_URI and DEFAULT_PAGE are attribute names
     * read from that element.
     */
    public static final String WPS_RUNTIME = "wpsRuntime";							// WPS Runtime element
    public static final String BASE_URI = "baseURI";								// Base URI for the local portal
    public static final String DEFAULT_PAGE = "defaultPage";						// Default Page for the local portal
    
    public static final String CONFIG_SERVICE_PROPERTIES = "ConfigService.properties"; 
    public static final String CONFIG_SERVICE_PROPERTIES_HOST_NAME = "host.name";
    
	// The name of the WebSphere Portal file SetupPortal.xml
    public static final String SETUP_PORTAL_XML = "SetupPortal.xml";	
	// The name of the WebSphere Portal file SetupLocalPortal.xml
    public static final String SETUP_LOCAL_PORTAL_XML = "SetupLocalPortal.xml";		
}

/*
 * Defines string identifiers that share one prefix, the plugin id followed by a dot, with a
 * distinct "wpsinfo" suffix on each; the interface carries only these constants.
 */
package com.ibm.pvctools.wpsdebug.v4;

public interface ContextIds
{
    /**
     * Adding a char to a String concatenates, so each id reads like
     * "com.ibm.pvctools.wpsdebug.v4.wpsinfo0010".
     */
    public final static String PREFIX_ID = WPSDebugConstants.WPSDEBUG_PLUGIN_ID + '.';
    
    public final static String WPSINFO_ADMIN_ID                = PREFIX_ID + "wpsinfo0010";
    public final static String WPSINFO_ADMIN_PASSWORD          = PREFIX_ID + "wpsinfo0020";
    public final static String WPSINFO_DEBUGGER_ID             = PREFIX_ID + "wpsinfo0030";
    public final static String WPSINFO_DEBUGGER_PASSWORD       = PREFIX_ID + "wpsinfo0040";
    public final static String WPSINFO_PORTAL_BASE_URI         = PREFIX_ID + "wpsinfo0050";
    public final static String WPSINFO_SERVERCFG_LOCATION      = PREFIX_ID + "wpsinfo0060";
    public final static String BROWSE_SERVERCFG_LOCATION       = PREFIX_ID + "wpsinfo0070";
    public final static String WPSINFO_PORTAL_HOME_PAGE        = PREFIX_ID + "wpsinfo0080";
    public final static String WPSINFO_ENABLE_BASE_PORTLETS    = PREFIX_ID + "wpsinfo0090";
    
}

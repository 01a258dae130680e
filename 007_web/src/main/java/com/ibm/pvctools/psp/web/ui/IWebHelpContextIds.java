/*
 * Holds help context id strings for the web UI, grouped as wizard pages, server editor controls,
 * actions, launch configuration controls and server debug settings. Each id is PREFIX followed by
 * a context name, so changing PREFIX changes every id at once.
 */
package com.ibm.pvctools.psp.web.ui;

public class IWebHelpContextIds {
    /**
     * Package-private, so other packages see only the finished ids; for example,
     * NEW_WEB_PROJECT_PAGE becomes com.ibm.pvctools.psp.doc.New_Web_Project_Wizard_Page_Context.
     */
    static final String PREFIX = "com.ibm.pvctools.psp.doc.";

    //Wizard Help Page
    public static final String NEW_WEB_PROJECT_PAGE = PREFIX + "New_Web_Project_Wizard_Page_Context";
    public static final String WAB_IMPORT_WIZARD_MAIN_PAGE = PREFIX + "Wab_Import_Wizard_Main_Page_Context";
    public static final String WAB_EXPORT_WIZARD_MAIN_PAGE = PREFIX + "Wab_Export_Wizard_Main_Page_Context";
    
    //Server Editor Help Pages
    public static final String SERVER_HOSTNAME_CONTROL = PREFIX + "Server_Hostname_Control_Context";
    public static final String SERVER_PORT_CONTROL = PREFIX + "Server_Port_Control_Context";
    public static final String SERVER_RESET_RUNTIME_CONTROL = PREFIX + "Server_Reset_Runtime_Control_Context";
    
    //Action Help Pages
    public static final String BUNDLE_SERVER_REMOTE_CONTROL = PREFIX + "Bundle_Server_Remote_Control_Context";

    //	 launch configurations
    public final static String BUNDLE_SERVER_HOSTNAME_CONTROL = PREFIX + "Bundle_Server_Hostname_Control_Context";
    public final static String BUNDLE_SERVER_PORT_CONTROL = PREFIX + "Bundle_Server_Port_Control_Context";	
    public final static String BUNDLE_SERVER_URI_CONTROL = PREFIX + "Bundle_Server_Uri_Control_Context";	
    public final static String BUNDLE_SERVER_USERID_CONTROL = PREFIX + "Bundle_Server_Userid_Control_Context";
    public final static String BUNDLE_SERVER_PASSWORD_CONTROL = PREFIX + "Bundle_Server_Password_Control_Context";
    
    public static final String SERVER_DEBUG_PORT = PREFIX + "Server_Debug_Port_Context"; //$NON-NLS-1$
    public static final String SERVER_DEBUG_CONNECTION = PREFIX + "Server_Debug_Connection_Context"; //$NON-NLS-1$

}

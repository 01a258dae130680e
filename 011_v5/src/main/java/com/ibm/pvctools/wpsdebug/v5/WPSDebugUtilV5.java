/*
 * Static helpers that read this plug-in's extension registry and the server configurations. A
 * portal configuration is reached from a server's configuration reference, through Reference, and
 * is returned only when it is a PortalServerConfiguration. The wpsRuntime getters scan that
 * extension point's elements and return the first non-null value of one attribute, or "" if none
 * has it; an element whose read throws is skipped. The EAR and web-app checks compare a name to
 * the "name" attribute of wpsEarName or wpsWebAppPrefix elements.
 */
package com.ibm.pvctools.wpsdebug.v5;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v5.server.UnitTestPortalServer;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;

public class WPSDebugUtilV5 {

    /**
     * Only UnitTestPortalServer instances are resolved; a null server or any other server type
     * yields null.
     */
    public static PortalServerConfiguration getPortalConfiguration( UnitTestServer server ) {
        if( server == null )
            return null;
        
        if( server instanceof UnitTestPortalServer )
            return getPortalConfiguration( server.getConfigurationRef() );
        
        return null;
    }
    
	public static PortalServerConfiguration getPortalConfiguration( String ref_id ) {
        if( ref_id == null )
            return null;
        
        ServerConfiguration configuration = (ServerConfiguration)Reference.getServerConfigurationByRef( ref_id );
        
        // A null lookup result also fails instanceof and returns null.
        if( configuration instanceof PortalServerConfiguration )
            return (PortalServerConfiguration)configuration;
        
        return null;
	}
	
	/**
	 * Registry order decides: if the first element has no baseURI and the second has "/wps", the
	 * result is "/wps".
	 */
	public static String getBaseURI() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		IConfigurationElement[] elts = registry.getConfigurationElementsFor(WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID, WPSDebugConstantsV5.WPS_RUNTIME);
		for (int i = 0, n = elts.length; i < n; i++) {
			try {
				String baseURI = elts[i].getAttribute(WPSDebugConstantsV5.BASE_URI);
				if (baseURI != null) {
					return baseURI;
				}
			}catch (Throwable e){
				continue;
			}
		}
		return "";
	}
	
	/**
	 * Same scan as getBaseURI, reading the defaultPage attribute.
	 */
	public static String getDefaultPage() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		IConfigurationElement[] elts = registry.getConfigurationElementsFor(WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID, WPSDebugConstantsV5.WPS_RUNTIME);
		for (int i = 0, n = elts.length; i < n; i++) {
			try {
				String defaultPage = elts[i].getAttribute(WPSDebugConstantsV5.DEFAULT_PAGE);
				if (defaultPage != null) {
					return defaultPage;
				}
			}catch (Throwable e){
				continue;
			}
		}
		return "";
	}
	
	/**
	 * Same scan as getBaseURI, reading the loginURL attribute.
	 */
	public static String getLoginURL() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		IConfigurationElement[] elts = registry.getConfigurationElementsFor(WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID, WPSDebugConstantsV5.WPS_RUNTIME);
		for (int i = 0, n = elts.length; i < n; i++) {
			try {
				String loginURL = elts[i].getAttribute(WPSDebugConstantsV5.LOGIN_URL);
				if (loginURL != null) {
					return loginURL;
				}
			}catch (Throwable e){
				continue;
			}
		}
		return "";
	}
	
	/**
	 * Requires an exact match. A null earFileName throws inside the try for each element, so the
	 * result is false.
	 */
	public static boolean isWpsEarName(String earFileName) {
		IConfigurationElement[] configs = getConfigurationElements(WPSDebugConstantsV5.WPS_EAR_NAME);
		for (int i = 0, n = configs.length; i < n; i++) {
			try {
				String nameStartTo = configs[i].getAttribute("name"); //$NON-NLS-1$
				if (earFileName.equals(nameStartTo)) {
					return true;
				}
			}catch (Throwable e){
				continue;
			}
		}
		return false;
	}

	/**
	 * Returns the elements of the named extension point declared under this plug-in's id.
	 */
	public static IConfigurationElement[] getConfigurationElements(String eltName) {
		IPluginRegistry registry=Platform.getPluginRegistry();

		IConfigurationElement[] configs = registry.getConfigurationElementsFor(
				WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID,
				eltName);
		return configs;
	}
	/**
	 * Prefix test: "wps_app" matches a prefix of "wps". An element with no name makes startsWith
	 * throw, so it is skipped.
	 */
	public static boolean isWpsWebApp(String appFolderName) {

		IConfigurationElement[] configs = getConfigurationElements(WPSDebugConstantsV5.WPS_WEB_APP_PREFIX);
		for (int i = 0, n = configs.length; i < n; i++) {
			try {
				String nameStartTo = configs[i].getAttribute("name"); //$NON-NLS-1$
				if (appFolderName.startsWith(nameStartTo)) {
					return true;
				}
			}catch (Throwable e){
				continue;
			}
		}
		return false;
	}
	/**
	 * Unlike isWpsWebApp, elements without a name add null to the list. Entries keep registry
	 * order.
	 */
	public static java.util.List/*<String>*/ getWpsWebAppLst() {
		final IConfigurationElement[] configs = getConfigurationElements(WPSDebugConstantsV5.WPS_WEB_APP_PREFIX);
		java.util.List/*<String>*/ lst = new ArrayList();
		for (int i = 0, n = configs.length; i < n; i++) {
			try {
				String nameStartTo = configs[i].getAttribute("name"); //$NON-NLS-1$
				lst.add(nameStartTo);
			}catch (Throwable e){
				continue;
			}
		}
		return lst;
	}
}

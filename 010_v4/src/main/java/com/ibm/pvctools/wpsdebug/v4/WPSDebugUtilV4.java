/*
 * Static helpers that resolve a portal server configuration from a server or configuration
 * reference and build WebSphere Portal setup file paths. The paths come from the runtime location
 * WASRuntimeLocator returns, and every path helper returns null when that location is null. The
 * plug-in deletes the SetupLocalPortal.xml path at shutdown. The two registry readers scan
 * wpsRuntime extension elements of this plug-in for a single attribute each.
 */
package com.ibm.pvctools.wpsdebug.v4;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;

public class WPSDebugUtilV4 {
	/**
	 * @param server
	 * @return portal server configuration for this server 
	 */
	public static PortalServerConfiguration getPortalConfiguration(UnitTestServer server) { 
		if(server == null) {
			return null;
		}
		// Only these two server types are mapped; any other UnitTestServer yields null.
		if(server instanceof RemotePortalServer42 || server instanceof UnitTestPortalServer42) {
			// Delegates to the string overload through the server's configuration reference.
			return getPortalConfiguration(((Server)server).getConfigurationRef());
		}
		return null;
	}
	
	/**
	 * @param configurationRef server configuration reference
	 * @return portal configuration of a given id 
	 */
	public static PortalServerConfiguration getPortalConfiguration(String configurationRef) {
		if(configurationRef == null) {
			return null;
		}
        ServerConfiguration serverConfiguration = (ServerConfiguration) Reference.getServerConfigurationByRef(configurationRef);
		// A configuration that exists but is not a portal configuration also yields null.
		if(serverConfiguration instanceof PortalServerConfiguration) {
			return (PortalServerConfiguration)serverConfiguration;
		}
		return null;
	}
	
	/**
	 * @return was master config dir
	 */
	public static String getMasterConfigDir() {
		// Null when no runtime location is found.
		IPath runtimeLocation = WASRuntimeLocator.getRuntimeLocation((byte) 0);
		if(runtimeLocation != null) {
			return runtimeLocation.append("config").toString();	//$NON-NLS-1$
		}
		return null;
	}
	
	/** 
	 * @return portal server installation directory,i.e. ${WebSphere Portal Root Dir}/PortalServer/install
	 */
	protected static IPath getPortalServerInstallDir() { 
		if(WASRuntimeLocator.getRuntimeLocation((byte) 0) != null) {
			// Steps up one directory from the runtime location, e.g. /opt/WebSphere/AppServer
			// becomes /opt/WebSphere/PortalServer/install.
			return WASRuntimeLocator.getRuntimeLocation((byte) 0).removeLastSegments(1).append("PortalServer").append("install"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}
	
	/** 
	 * @return WebSphere Portal XML file path,i.e. ${WebSphere Portal Root Dir}/PortalServer/install/SetupPortal.xml
	 */
	public static String getMasterSetupPortalXml() { 
		IPath portalServerInstallDir = getPortalServerInstallDir();
		if(portalServerInstallDir != null) {
			// For example, /opt/WebSphere/PortalServer/install/SetupPortal.xml.
			return portalServerInstallDir.append("SetupPortal.xml").toString();	//$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * @return WebSphere Local Portal XML file path,i.e. ${WebSphere Portal Root Dir}/PortalServer/install/SetupLocalPortal.xml
	 */
	public static String getSetupLocalPortalXml() {
		IPath portalServerInstallDir = getPortalServerInstallDir();
		if(portalServerInstallDir != null) {
			// This is the same path the plug-in deletes during shutdown.
			return portalServerInstallDir.append("SetupLocalPortal.xml").toString();  //$NON-NLS-1$ 
		}
		return null;
	}
	
	/**
	 * @return baseURI attribute value for wpsRuntime
	 */
	public static String getBaseURI() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		// Returns the first element that has baseURI; an element that throws is skipped, and null
		// means no element supplied the attribute.
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID, WPSDebugConstantsV4.WPS_RUNTIME);
		for (int m=0;m<elements.length;m++) {
			IConfigurationElement element = elements[m];
			try {
				String baseURI = element.getAttribute(WPSDebugConstantsV4.BASE_URI);
				if (baseURI != null) {
					return baseURI;
				}
			}
			catch(Throwable e) {
				// keep going; 
			}
		}
		return null;
	}
	
	/**
	 * @return defaultPage for wpsRuntime
	 */
	public static String getDefaultPage() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		// Scanned separately from getBaseURI, so defaultPage and baseURI may come from different
		// elements.
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID, WPSDebugConstantsV4.WPS_RUNTIME);
		for (int m=0;m<elements.length;m++) {
			IConfigurationElement element = elements[m];
			try {
				String defaultPage = element.getAttribute(WPSDebugConstantsV4.DEFAULT_PAGE);
				if (defaultPage != null) {
					return defaultPage;
				}
			}
			catch(Throwable e) {
				// keep going; 
			}
		}
		return null;
	}
}

/*
 * Static helpers that answer questions about the Portal setup: whether a project has a portlet
 * descriptor, which Portal configuration a server uses, where the runtime's config and Portal
 * Server install files lie, and what base URI and default page the plugin's wpsRuntime extensions
 * declare. Paths are derived from the located runtime directory and are null when none is found.
 * Registry lookups return the first element that defines the wanted attribute.
 */
package com.ibm.pvctools.wpsdebug.v4;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class WPSDebugUtil {

	/**
	 * is PortletProject
	 *
	 * @param	project	the project to check, or null.
	 * @return	true, if it's a PortletProject.
	 */
	public static boolean isPortletProject(IProject project)
    {
		if (project == null)
			return false;
        
		// Delegates to the common util; a project counts as a portlet project only when its
		// portlet descriptor is found.
		return com.ibm.pvctools.wpsdebug.common.WPSDebugUtil.getPortletXml(project) != null;
	}
    
    /**
     * getPortalConfiguration
     *
     * @param   server PortalServer or UnitTestPortalServer
     * @return  PortalServerConfiguration (actual or delegate)
     */
    public static PortalServerConfiguration getPortalConfiguration (UnitTestServer server)
    {
        if (server == null)
            return null;
        // If not one of the portal server classes, then reject.
        if (((server instanceof RemotePortalServer) == false) &&
            ((server instanceof UnitTestPortalServer) == false) &&
            ((server instanceof RemotePortalServer42) == false) &&
            ((server instanceof UnitTestPortalServer42) == false))
        {
            // Only the four Portal server types pass; any other server, even a plain unit test
            // server, gives null.
            return null;
        }
        // The cast assumes every Portal server type is also a Server.
        String configRef = ((Server) server).getConfigurationRef();
        return getPortalConfiguration(configRef);
    }

	/**
	 * getPortalConfiguration
	 *
	 * @param   configRef reference to Server Configuration (actual or unit test delegate)
	 * @return  PortalServerConfiguration (actual or delegate)
	 */
    public static PortalServerConfiguration getPortalConfiguration (String configRef)
    {
        if (configRef == null)
            return null;
        ServerConfiguration ssc = (ServerConfiguration)Reference.getServerConfigurationByRef (configRef);
        // A reference that resolves to a non-Portal configuration, or to nothing, yields null.
        if (ssc instanceof PortalServerConfiguration)
            return (PortalServerConfiguration)ssc;
        else
            return null;
    }
    
    public static String getMasterConfigDir()
    {
        IPath path = WASRuntimeLocator.getRuntimeLocation ((byte) 0);
        // If the runtime is at /opt/was/AppServer this gives /opt/was/AppServer/config.
        if (path != null)
            return path.append("config").toString();
        return null;
    }

    /*
     * returns the PortalServer install directory path of the default runtime.
     */
    protected static IPath getPortalServerInstallDir()    {

        if (WASRuntimeLocator.getRuntimeLocation ((byte) 0) != null)
        {
            // The parent of the runtime directory plus PortalServer/install: /opt/was/AppServer
            // becomes /opt/was/PortalServer/install. The locator is called twice, once to test and
            // once to build.
            return WASRuntimeLocator.getRuntimeLocation ((byte) 0).removeLastSegments(1).append("PortalServer").append("install");
        }
        else
        {
            return null;
        }
    }
    
    public static String getMasterSetupPortalXml()
    {
        IPath path = getPortalServerInstallDir();
        if (path != null)
            return path.append(WPSDebugConstants.SETUP_PORTAL_XML).toString();
        return null;
    }
    
    /**
     * Null when no runtime is found; the plugin deletes the file at this path on shutdown.
     */
    public static String getSetupLocalPortalXml()
    {
        IPath path = getPortalServerInstallDir();
        if (path != null)
            return path.append(WPSDebugConstants.SETUP_LOCAL_PORTAL_XML).toString();
        return null;
    }       
    
    public static String getBaseURI()
    {
        String baseURI = null;
        IConfigurationElement[] ele = Platform.getPluginRegistry().getConfigurationElementsFor(
                WPSDebugConstants.WPSDEBUG_PLUGIN_ID,
                WPSDebugConstants.WPS_RUNTIME);
        int num = ele.length;
        // Scans the elements in registry order and stops at the first with a baseURI attribute; a
        // throwing element is skipped, and the result is null when none has it.
        for(int i = 0; i < num; i++)
        {
            try
            {
                baseURI = ele[i].getAttribute(WPSDebugConstants.BASE_URI);
                if (baseURI!=null)
                {
                    // We have our base URI.
                    break;
                }
            }
            catch(Throwable ex)
            {
            }
        }
        return baseURI;
    }

    public static String getDefaultPage()
    {
        String defaultPage = null;
        IConfigurationElement[] ele = Platform.getPluginRegistry().getConfigurationElementsFor(
                WPSDebugConstants.WPSDEBUG_PLUGIN_ID,
                WPSDebugConstants.WPS_RUNTIME);
        int num = ele.length;
        // Same scan as getBaseURI, for the defaultPage attribute.
        for(int i = 0; i < num; i++)
        {
            try
            {
                defaultPage = ele[i].getAttribute(WPSDebugConstants.DEFAULT_PAGE);
                if (defaultPage!=null)
                {
                    // We have our default page.
                    break;
                }
            }
            catch(Throwable ex)
            {
            }
        }
        return defaultPage;
    } 
}

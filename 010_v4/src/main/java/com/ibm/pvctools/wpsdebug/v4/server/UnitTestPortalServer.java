/*
 * Extends the unit-test server so a local portal test environment can run, with a portal
 * configurator created alongside each instance. URL helpers read the configuration port and a host
 * override from the runtime's ConfigService.properties to build base and per-project root URLs.
 * Portal settings are re-applied on state change 2 and reset on stop, and server starts go through
 * a portal-specific launcher filled from the server's own settings.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.WsExtDirsServer;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.configurator.WpsConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunch;

public class UnitTestPortalServer extends UnitTestServer {
  /**
   * Created in the constructor and shared by state-change handling and stop(); both calls check it
   * for null before use.
   */
  protected WpsConfigurator wpsConfigurator;
  
  public UnitTestPortalServer(boolean isLocal) {
    super(isLocal);
    this.wpsConfigurator = new WpsConfigurator(this);
  }
  
  public String getFactoryId() {
    // Only local servers get a factory id; remote instances return null.
    if (isLocal()) {
		return "com.ibm.pvctools.wpsdebug.v4.factory.WPSUnitTestServerFactory";
    } else {
      return null;
    }
  }
  
  protected boolean verifyFileKey(String fileKey){
	// Null-safe: a null key is rejected instead of throwing, and any other key must equal the
	// resource string exactly.
	return fileKey != null && fileKey.equals(getInstanceFileKey());
  }

  public String getInstanceFileKey() {
  	return WPSDebugPlugin.getResourceStr("L-PortalUnitTestServerFileKey");
  }
  
  public URL getRootURL(IDeployable deployable) {
    URL url = null;
    try {
      IProject project = DeployableUtil.getProject(deployable);
      if (project == null)
        return null;
      // Both the config and the project must resolve, otherwise the result is null rather than a
      // partial URL.
      ServerConfiguration config = (ServerConfiguration)Reference.getServerConfigurationByRef(((Server)this).configurationRef);
      if (config == null) 
        return null;
      String portNum = getBaseURL();
      String projectURL = config.getProjectURL(project);
      // Normalises the project path to start with a slash, so "myapp" becomes "/myapp"; an empty
      // or null path is left unchanged.
      if (projectURL != null && projectURL.length() > 0 && !projectURL.startsWith("/"))
        projectURL = "/" + projectURL;
      String fullURL = portNum + projectURL;
      if (!WPSDebugUtil.isPortletProject(project)) {
        if (!fullURL.endsWith("/"))
          fullURL += "/";
      }
      url = new URL(fullURL);
    } catch (Exception e) {
      url = null;
    }
    return url;
  }
  
  @Override
  public String toString() {
  	return "WebSphere Portal Test Environment [" + ((JavaServer)this).getName() + "]";
  }
  
  public boolean isSupportedConfiguration(IServerConfiguration conf) {
    return conf instanceof UnitTestPortalServerConfiguration;
  }
  
  // on state 2 re-apply the portal configuration; terminate the server if that fails
  public void handleServerStateChanged(int difference, String message) {
    if (difference == 2 && wpsConfigurator != null) {
      // Reset runs before set, and a failed reset skips set because of short-circuiting; either
      // failure terminates the server, and the superclass is still notified afterwards.
      if (!wpsConfigurator.resetConfiguration() || !wpsConfigurator.setConfiguration()) {
        terminate();
      }
    }
    super.handleServerStateChanged(difference, message);
  }
  
  @Override
  public void stop() {
    if(Logger.isLog())
      Logger.println(Logger.INFO, this, "stop()", "Stopping the server");
    ((Server)this).setServerState((byte)4);
    if (wpsConfigurator != null)
      wpsConfigurator.resetConfiguration();
    super.stop();
  }
  
  @SuppressWarnings("deprecation")
  public String getBaseURL() {
    ServerConfiguration config = (ServerConfiguration)Reference.getServerConfigurationByRef(((Server)this).configurationRef);
    String portNum = null;
    if (config == null) 
      return null;
   
    // Starts from the superclass host address, which a host.name entry in the runtime's
    // ConfigService.properties then replaces.
    String host = super.getHostAddress();
    IPath configServicePath = WASRuntimeLocator.getRuntimeLocation((byte)0).append("lib").append("app").append("config").append("services").append("ConfigService.properties");
    String cfgfilename = configServicePath.toString();
    BufferedReader br = null;
    try {
    	br = new BufferedReader(new FileReader(cfgfilename));
    	String nextLine = br.readLine().trim();
    	while (nextLine != null) {
    		// Lines starting with "#" are skipped; any other line containing "host.name" anywhere
    		// sets host to the trimmed text after its first "=", so "host.name = myhost" gives
    		// "myhost".
    		if (!nextLine.startsWith("#")) {
    			if (nextLine.indexOf("host.name") != -1)
    				host = nextLine.substring(nextLine.indexOf("=") + 1).trim();
    		}
    		nextLine = br.readLine().trim();
    	}
    }
	catch (Exception e) {
	}
	finally {
	    if (br != null) {
	        try {
	        	br.close();
	        }
	        catch (Exception e) {		
	        }
	    }
	}

    portNum = "http://" +  host;
    Integer port = config.getPortNum();
    if (port != null)
      portNum += ":" + port.intValue();
    return portNum;
  }
  
  public CommonServerLauncher createServerLauncher(ILaunch l, byte sttTestMode, Integer drAdminPort) {
    // The superclass call runs first; its launcher is replaced below only when the configuration
    // resource is found.
    super.createServerLauncher(l, sttTestMode, drAdminPort);
    IResource rs = ServerCore.getResourceManager().getServerResourceLocation(((UnitTestServer)this).getServerConfiguration());
	String serverConfigLocation = null;
	if (rs != null) {
      serverConfigLocation = rs.getLocation().toString();
      
      // sttTestMode 1 sets the first boolean flag and mode 2 sets the last; any other value leaves
      // both false.
      super.serverLauncher = new PortalServletEngineLauncher(l, (sttTestMode == 1), serverConfigLocation, (sttTestMode == 2));
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraClasspath(((UnitTestServer)this).getRuntimeClasspathString());
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraPathStr(((JavaServer)this).getPath());
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraPathOption(((JavaServer)this).getPathType());
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraVMArguments(((JavaServer)this).getVMArguments());
      ((PortalServletEngineLauncher)super.serverLauncher).setSysProps(((UnitTestServer)this).getSysPropsStr());
      ((PortalServletEngineLauncher)super.serverLauncher).setSasServerPropFile(((UnitTestServer)this).getTempDirectory() + File.separator + "properties" + File.separator + "sas.server.props");
      ((PortalServletEngineLauncher)super.serverLauncher).setDebugPortNum(((UnitTestServer)this).getDebugPortNum());
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraWsExtDirsAppendFlag(((UnitTestServer)this).getExtraWsExtDirsAppendFlag());
      ((PortalServletEngineLauncher)super.serverLauncher).setExtraWsExtDirsStr(((WsExtDirsServer)this).getRuntimeWsExtDirsStr());
      ((PortalServletEngineLauncher)super.serverLauncher).setServerProcessLabel(((JavaServer)this).getName());
      ((PortalServletEngineLauncher)super.serverLauncher).setRemotePlatform(FileUtil.getCurrentPlatform());
      ((PortalServletEngineLauncher)super.serverLauncher).setJspCacheDir(((UnitTestServer)this).getTempDirectory() + File.separator + "cache");
      ((PortalServletEngineLauncher)super.serverLauncher).setDrAdminPort(drAdminPort);
      ((PortalServletEngineLauncher)super.serverLauncher).setIsJspSrcDebug(super.isEnableJspSrcDebug);
      ((PortalServletEngineLauncher)super.serverLauncher).setLooseConfigFile(((UnitTestServer)this).getTempDirectory().append("looseconfig.xmi").toOSString());
      ((PortalServletEngineLauncher)super.serverLauncher).setPathMapsFile(((UnitTestServer)this).getTempDirectory().append("pathMaps.properties").toOSString());

    }
    else {
      // In this case the launcher field is left as the superclass call set it and is returned
      // unchanged.
      Logger.println(Logger.ERROR, this, "createServerLauncher()", "Cannot create the server launcher since cannot find the server configuration.");
    }    
    return super.serverLauncher;
  }  
}

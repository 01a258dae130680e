/*
 * Starts a remote portal server by building a RemotePortalServerModel and sending each
 * configuration value to it. The constructor passes the install path, app deploy directory and
 * host to the model straight after super; other values come through the public setters. Each
 * setter casts getModel() to RemotePortalServerModel, which is the type createModel returns.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerModel;
import com.ibm.etools.websphere.tools.internal.servers.ModelActionEvent;

import org.eclipse.debug.core.ILaunch;

/**
 * Server launcher
 */
public class RemotePortalServerLauncher extends PortalServletEngineLauncher {

	/**
	 * Only these three values are set here; the DB2 location, classpath, ports and the rest must
	 * be set through the setters before they take effect on the model.
	 */
	public RemotePortalServerLauncher(ILaunch launch, boolean isStartSync,
			String serverId, boolean isDebug, String serverInstallPath, String appsDir, String host) {
		super(launch, isStartSync, serverId, isDebug);
		setServerInstallPath(serverInstallPath);
		setAppDeployDir(appsDir);
		setHostAddress(host);
	}

	protected CommonServerModel createModel() {

		return new RemotePortalServerModel();
	}
	
	/**
	 * Adds nothing to the superclass handling of model events.
	 */
	public void handleModelActionEvent(ModelActionEvent anEvent)
	{
		super.handleModelActionEvent(anEvent);
	}

	/**
	 * Every setter below uses the same cast; it fails with a ClassCastException if the model is
	 * not the one createModel built.
	 */
	protected void setAppDeployDir(String appDeployDir)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setAppDeployDir(appDeployDir);
	}
	public void setDb2Location(String db2Location)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setDb2Location(db2Location);
	}
	public void setExtraClasspath(String extraClasspath)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setExtraClasspath(extraClasspath);
	}
	public void setFullServerName(String serverName)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setFullServerName(serverName);
	}
	public void setHostAddress(String hostAddress)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setHostAddress(hostAddress);
	}
	public void setIsTerminateServerOnShutdown(boolean shouldTerminateAServerOnShutdown)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setIsTerminateServerOnShutdown(shouldTerminateAServerOnShutdown);
	}
	public void setRacPortNum(int portNum)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setRacPortNum(portNum);
	}
	public void setServerConfigDir(String configDir)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setServerConfigDir(configDir);
	}
	protected void setServerInstallPath(String installPath)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).setServerInstallPath(installPath);
	}
	/**
	 * Bytes go to the model's stream rather than to the launcher itself.
	 */
	protected void writeBytesToStream(byte[] bytes)
	{
		((RemotePortalServerModel)((CommonServerLauncher)this).getModel()).writeBytesToStream(bytes);
	}


}

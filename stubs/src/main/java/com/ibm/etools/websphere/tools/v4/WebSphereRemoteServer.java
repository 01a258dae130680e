// Stand-in for the host's application server 4 remote server: a server on another host, started
// through its agent controller, whose configuration is sent with a remote file transfer
// connection (named by the workspace path of its .rft settings file).
package com.ibm.etools.websphere.tools.v4;

import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.rft.ResourceManager;
import com.ibm.etools.rft.api.IConnection;
import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.model.IWebSphereRemoteServer;

/**
 * A remote server; the connection is open from publishStart to publishStop.
 */
public abstract class WebSphereRemoteServer extends UnitTestServer implements IWebSphereRemoteServer {
	protected IConnection connection;
	protected String webSphereInstallPath = "";
	protected String appDeployDir = "";
	protected String connectDataFileName;
	protected String db2Location;
	protected int remotePlatform = FileUtil.PLATFORM_UNIX;
	protected int racPortNum = 10002;
	protected boolean isGeneratePluginCfg = true;

	public WebSphereRemoteServer(boolean isLocal) {
		super(isLocal);
	}

	public String getWebSphereInstallPath() {
		return webSphereInstallPath;
	}

	public void setWebSphereInstallPath(String path) {
		webSphereInstallPath = path;
	}

	public String getAppDeployDir() {
		return appDeployDir;
	}

	public void setAppDeployDir(String dir) {
		appDeployDir = dir;
	}

	public void setConnectDataFileName(String fileName) {
		connectDataFileName = fileName;
	}

	public String getDb2Location() {
		return db2Location;
	}

	public int getRemotePlatform() {
		return remotePlatform;
	}

	public int getRacPortNum() {
		return racPortNum;
	}

	public boolean getIsGeneratePluginCfg() {
		return isGeneratePluginCfg;
	}

	/**
	 * The workspace path of the server's file, or its name when it is not kept.
	 */
	public String getLastLoadedResourceLocation() {
		IResource file = ServerCore.getResourceManager().getServerResourceLocation(this);
		return (file == null) ? getName() : file.getFullPath().toString();
	}

	/**
	 * Opens the connection of the settings file.
	 */
	public IStatus publishStart(IProgressMonitor monitor) {
		IResource file = (connectDataFileName == null) ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(connectDataFileName));
		IConnectionData data = ResourceManager.getInstance().getConnectionData(file);
		if (data == null)
			return new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, "No remote file transfer settings " + connectDataFileName, null);
		try {
			connection = data.createConnection();
			connection.open();
		} catch (IOException e) {
			connection = null;
			return new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, e.getMessage(), e);
		}
		return new Status(IStatus.OK, WebSpherePluginV4.PLUGIN_ID, 0, "", null);
	}

	public IStatus publishStop(IProgressMonitor monitor) {
		try {
			if (connection != null)
				connection.close();
		} catch (IOException e) {
		}
		connection = null;
		return new Status(IStatus.OK, WebSpherePluginV4.PLUGIN_ID, 0, "", null);
	}

	/**
	 * Copies the remote file folder/name to folder/name.bak.
	 */
	protected void backupRemoteConfig(String folder, String name) {
		try {
			if (connection != null)
				connection.copyRemoteFile(folder + "/" + name, folder + "/" + name + ".bak");
		} catch (IOException e) {
		}
	}

	protected void saveState(Properties properties) {
		super.saveState(properties);
		properties.setProperty("host", hostAddress);
		properties.setProperty("installPath", webSphereInstallPath);
		properties.setProperty("deployDir", appDeployDir);
		if (connectDataFileName != null)
			properties.setProperty("connectData", connectDataFileName);
	}

	protected void loadState(Properties properties) {
		super.loadState(properties);
		hostAddress = properties.getProperty("host", hostAddress);
		webSphereInstallPath = properties.getProperty("installPath", "");
		appDeployDir = properties.getProperty("deployDir", "");
		connectDataFileName = properties.getProperty("connectData");
	}
}

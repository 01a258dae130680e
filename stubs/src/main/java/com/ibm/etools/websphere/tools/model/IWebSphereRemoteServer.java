// Stand-in for the host's application server tools model: a server on another machine, reached
// through a remote file transfer connection.
package com.ibm.etools.websphere.tools.model;

/**
 * The settings the remote server wizards edit.
 */
public interface IWebSphereRemoteServer {
	public String getHostAddress();

	public void setHostAddress(String host);

	public String getWebSphereInstallPath();

	public void setWebSphereInstallPath(String path);

	public String getAppDeployDir();

	public void setAppDeployDir(String dir);

	public void setConnectDataFileName(String fileName);
}

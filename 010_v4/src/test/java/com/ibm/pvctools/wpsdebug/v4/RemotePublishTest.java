/*
 * Publishes a remote 4.1 portal server whose file transfer settings point at a local folder, then
 * checks what arrives there. The folder should receive the server configuration with the deployed
 * enterprise application under the remote install root, the plug-in configuration and the listener
 * jar. It should not receive wps-info.xml or memento.xml.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;

/**
 * Publishing to a remote portal server: its configuration goes over the remote file transfer
 * connection (a copy into target/remote).
 */
public class RemotePublishTest {
	@Test
	public void configurationIsSentToTheRemoteServer() throws Exception {
		RemotePortalServer server = (RemotePortalServer) Portal.newServer(Portal.V41_REMOTE, "Remote41");
		Portal.deploy(server, "Store", true);
		File remote = new File(Portal.ROOT, "remote");
		// The connection settings are a single property line that names the folder the transfer
		// copies into.
		String settings = "targetDirectory=" + remote.getPath() + "\n";
		// The workspace file is created here so that the connection file name set on the server
		// below names an existing file.
		ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path("/Servers/remote.rft")).create(new ByteArrayInputStream(settings.getBytes(StandardCharsets.UTF_8)), true, null);
		server.setWebSphereInstallPath("/opt/WebSphere/AppServer");
		server.setAppDeployDir("/opt/WebSphere/AppServer/");
		server.setConnectDataFileName("/Servers/remote.rft");
		// Persists the install path, deploy directory and connection file set above before
		// publishing.
		ResourceManager.getInstance().save(server, ".server", null);

		IStatus status = ServerCore.getServerControl(server).publish(new NullProgressMonitor());
		assertTrue(status.toString(), status.isOK());
		String config = Portal.read(new File(remote, "config/server-cfg.xml"));
		assertTrue(config, config.contains("<application archiveURL=\"${APP_INSTALL_ROOT}/StoreEAR.ear\" name=\"StoreEAR\">"));
		// The path map value is the deploy directory plus installedApps. Given
		// "/opt/WebSphere/AppServer/" with a trailing slash, it comes out as
		// "/opt/WebSphere/AppServer/installedApps" with no doubled slash.
		assertTrue(config, config.contains("<pathMap symbolicName=\"APP_INSTALL_ROOT\" value=\"/opt/WebSphere/AppServer/installedApps\"/>"));
		assertTrue(config, config.contains("transactionLogDir=\"${TRANLOG_ROOT}\""));
		assertTrue(new File(remote, "config/plugin-cfg.xml").isFile());
		assertFalse(new File(remote, "config/wps-info.xml").exists() || new File(remote, "config/memento.xml").exists());
		assertTrue(new File(remote, "wasTools_lib/wasListener.jar").isFile());
	}
}

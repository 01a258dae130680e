/*
 * Publishes a portal server configuration to a remote server over an open connection. The public
 * publish checks the connection, runs the private pipeline and copies its single status to every
 * resource. The pipeline reloads a private copy of the configuration and validates it, and can
 * generate a plugin configuration. It then rewrites the configuration for remote paths, stages it
 * in a temporary config directory, backs up the remote copies and uploads the directory, the
 * optional test client and the listener jar. The inherited config field is replaced along the way,
 * and the connection's smart-transfer flags are switched and restored around uploads.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.etools.rft.api.IConnection;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.util.ProgressUtil;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.RemoteServerConfigurationPublisher;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.etools.websphere.tools.v4.WebSphereRemoteServer;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RemotePortalServerConfigurationPublisher extends
		RemoteServerConfigurationPublisher {

	public RemotePortalServerConfigurationPublisher(
			WebSphereRemoteServer server, PortalServerConfiguration config,
			IConnection connection) {
		super(server, config, connection);
	}

	/**
	 * Returns null, not a status array, when resources is null or the connection is not open; that
	 * second case is only logged. On an OK status the result has one entry per resource, all the
	 * same object: three resources give a length-3 array. Any other status comes back as a
	 * one-element array.
	 */
	public IStatus[] publish(IPublishableResource[] resources,
			IProgressMonitor monitor) {

		IStatus[] status = null;
		if (resources == null)
			return status;
		
		boolean connected = false;
		try
		{
			// isOpen can throw IOException; that counts as not connected, the same as a null
			// connection.
			if (connection != null && connection.isOpen())
				connected = true;
		}
		catch (IOException ioe)
		{
			connected = false;
		}
		if (!connected)
		{
			Logger
			.println(
					Logger.ERROR,
					this,
					"publish()",
					"Connection to remote server is not opened.  Cannot publish to the remote server.");
			return status;
		}
		IStatus s = publish(monitor);
		if (s != null && s.getSeverity() == IStatus.OK)
		{
			int len = resources.length;
			status = new IStatus[resources.length];
			for (int i = 0; i < len; i++)
				status[i] = s;
		}
		else
			status = new IStatus[] {
				s
			};

		return status;
	}

	/**
	 * Each early exit returns at once. status is set only on failure or cancellation, so a run
	 * that gets through every step reaches the final null check and reports OK.
	 */
	private IStatus publish(IProgressMonitor monitor) {
		IStatus status = null;

		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "publish()",
					"Publishig the server configuration to remote server");

		// check that the connection to the remote server is open
		boolean connected = false;
		try {
			if (connection != null && connection.isOpen())
				connected = true;
		} catch (Exception e) {
			connected = false;
		}

		if (!connected) {
			status = new Status(IStatus.ERROR,
					"com.ibm.etools.websphere.tools.common",
					0, WebSpherePlugin
							.getResourceStr("E-PublishNoRFTConnection"),
					null);
			return status;
		}

		IProgressMonitor mon = ProgressUtil.getMonitorFor(monitor);
		mon
				.beginTask(
						WebSpherePlugin
								.getResourceStr("L-ProgressPublishRemoteConfig"),
						100);
		mon.subTask(WebSpherePlugin
				.getResourceStr("L-ProgressFindProjects"));
		// Cancellation yields an INFO status rather than ERROR, so a cancelled publish is not
		// reported as a failure; the same check follows each later step.
		if (mon.isCanceled()) {
			status = new Status(
					IStatus.INFO,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishCancelledByUser"),
					null);
			return status;
		}
		try
		{
			// Loads the configuration from its workspace resource and makes it the config field
			// that every later step uses. If loading fails, only a warning is logged and the
			// current config is kept.
			IResource theConfigFile = ServerCore.getResourceManager().getServerResourceLocation(config);
			if (theConfigFile != null)
				config = ((PortalServerConfiguration)config).loadOnPublish(theConfigFile.getLocation().toFile().toURL(), null);
		}
		catch (Exception e)
		{
			Logger
			.println(
					Logger.WARNING,
					this,
					"publishConfiguration()",
					"Cannot load private version of server configuration.",
					e);
		}
		if (mon.isCanceled()) {
			status = new Status(
					IStatus.INFO,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishCancelledByUser"),
					null);
			return status;
		}
		mon.worked(2);

		// validate the server configuration before publishing
		mon.subTask(WebSpherePlugin
				.getResourceStr("L-ProgressValidateProjects"));
		// server must be a UnitTestServer; this cast sits outside any try, so another type ends
		// the call with a ClassCastException.
		UnitTestServer unitTestServer = (UnitTestServer) server;
		// Publishing goes on whatever validation finds; only cancellation is checked afterwards.
		unitTestServer.validateConfiguration(config, true, false, false, mon);
		if (mon.isCanceled()) {
			status = new Status(
					IStatus.INFO,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishCancelledByUser"),
					null);
			return status;
		}
		mon.worked(3);

		// generate a plugin-cfg.xml and save it to be published to remote
		// server
		mon.subTask(WebSpherePlugin
				.getResourceStr("L-ProgressSavePluginConfig"));
		// This directory under the server's temp area is the staging area whose contents are later
		// sent to the remote "config" folder.
		String tempDir = unitTestServer.getTempDirectory().append("config")
				.toString();
		FileUtil.makeDir(tempDir);
		String serverHome = server.getWebSphereInstallPath();
		if (server.getIsGeneratePluginCfg()) {
			try {
				// The log root becomes the install path plus "logs", with a slash added only when
				// the slash-normalized path lacks one. "C:\WAS" gives "C:\WAS/logs" (the original
				// string is appended to), and "/opt/was/" gives "/opt/was/logs".
				String logPath = "logs";
				String log = serverHome.replace(File.separatorChar, '/');
				if (!log.endsWith("/"))
					logPath = new StringBuffer().append("/")
							.append(logPath).toString();
				Domain domain = config.getDomain();
				domain = WASConfigurationModifier.setLogRootPathMap(domain,
						new StringBuffer().append(serverHome).append(
								logPath).toString());
				config.setDomain(domain);
				try {
					// A failed save here is only logged, and savePluginCfg is still attempted; any
					// other exception in this block is logged as a warning and the publish
					// continues.
					config.saveToDirectory(tempDir);
				} catch (ServerException e) {
					Logger
							.println(
									Logger.ERROR,
									this,
									"publishConfiguration()",
									new StringBuffer()
											.append(
													"Cannot save the temporary server configuration (for plugin config generation) to: ")
											.append(tempDir).toString(), e);
				}
				config.savePluginCfg(tempDir,
						new File(tempDir), null);
				Logger
						.println(
								Logger.INFO,
								this,
								"publishConfiguration()",
								new StringBuffer()
										.append(
												"Plugin server plugin configuration saved succesfully to: ")
										.append(tempDir).toString());
			} catch (Exception e) {
				Logger
						.println(
								Logger.WARNING,
								this,
								"publishConfiguration()",
								new StringBuffer()
										.append(
												"Cannot save server plugin configuration to: ")
										.append(tempDir).toString(), e);
			}

		}
		if (mon.isCanceled()) {
			status = new Status(
					IStatus.INFO,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishCancelledByUser"),
					null);
			return status;
		}
		mon.worked(5);

		// prepare the config to be published to the remote server
		mon
				.subTask(WebSpherePlugin
						.getResourceStr("L-ProgressPrepareRemoteConfig"));
		// deployDir is the app deploy directory with forward slashes, a trailing slash and
		// "installedApps". For example, "D:\apps" becomes "D:/apps/installedApps".
		String serverConfig = server.getAppDeployDir();
		String s = serverConfig.replace(File.separatorChar, '/');
		if (!s.endsWith("/"))
			s = new StringBuffer().append(s).append("/").toString();
		String deployDir = new StringBuffer().append(s).append(
				"installedApps").toString();
		// Only the two remote portal server types rewrite the configuration for the remote host;
		// any other server keeps config unchanged.
		if (server instanceof RemotePortalServer)
			config = (PortalServerConfiguration) ((RemotePortalServer)server).prepareRemoteConfig(config, serverHome, deployDir);
		else if (server instanceof RemotePortalServer42)
			config = (PortalServerConfiguration) ((RemotePortalServer42)server).prepareRemoteConfig(config, serverHome, deployDir);

		if (mon.isCanceled()) {
			status = new Status(
					IStatus.INFO,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishCancelledByUser"),
					null);
			return status;
		}
		mon.worked(10);
		mon.subTask(WebSpherePlugin.getResourceStr("L-ProgressSaveConfig"));
		// This save overwrites the earlier temporary one with the remote-prepared config. A
		// failure is logged and ends the publish with an error status.
		try {
			// save the configuration into config dir
			config.saveToDirectory(tempDir);
		} catch (ServerException e) {
			Logger
					.println(
							Logger.ERROR,
							this,
							"publishConfiguration()",
							new StringBuffer()
									.append(
											"Cannot save server configuration to: ")
									.append(tempDir).toString(), e);
			status = new Status(IStatus.ERROR,
					"com.ibm.etools.websphere.tools.common",
					0, new StringBuffer().append(
							WebSpherePlugin
									.getResourceStr("L-PublishError"))
							.append(e.getMessage()).toString(), e);
			return status;
		}

		try {
			if (mon.isCanceled()) {
				status = new Status(
						IStatus.INFO,
						"com.ibm.etools.websphere.tools.common",
						0,
						WebSpherePlugin
								.getResourceStr("L-PublishCancelledByUser"),
						null);
				return status;
			}
			mon.worked(10);

			// report the connect step
			mon
					.subTask(WebSpherePlugin
							.getResourceStr("L-ProgressConnectRemoteServer"));

			if (mon.isCanceled()) {
				status = new Status(
						IStatus.INFO,
						"com.ibm.etools.websphere.tools.common",
						0,
						WebSpherePlugin
								.getResourceStr("L-PublishCancelledByUser"),
						null);
				return status;
			}
			mon.worked(20);

			// backup the current remote configuration
			mon
					.subTask(WebSpherePlugin
							.getResourceStr("L-ProgressPublishRemoteConfig"));
			// Both server types back up server-cfg.xml and plugin-cfg.xml in the remote "config"
			// folder before the upload replaces them; the two branches differ only in the cast.
			if (server instanceof RemotePortalServer)
			{
				String originalConfigFilename = "server-cfg.xml";
				String backupConfigFolder = "config";
				RemotePortalServer remoteServer = (RemotePortalServer) server;
				String backupConfigFileFolder = backupConfigFolder;
				String backupConfigFilename = originalConfigFilename;
				remoteServer.backupRemoteConfig(backupConfigFileFolder,
						backupConfigFilename);
				originalConfigFilename = "plugin-cfg.xml";
				backupConfigFileFolder = backupConfigFolder;
				backupConfigFilename = originalConfigFilename;
				remoteServer.backupRemoteConfig(backupConfigFileFolder,
						backupConfigFilename);
			}
			else if (server instanceof RemotePortalServer42)
			{
				String originalConfigFilename = "server-cfg.xml";
				String backupConfigFolder = "config";
				RemotePortalServer42 remoteServer = (RemotePortalServer42) server;
				String backupConfigFileFolder = backupConfigFolder;
				String backupConfigFilename = originalConfigFilename;
				remoteServer.backupRemoteConfig(backupConfigFileFolder,
						backupConfigFilename);
				originalConfigFilename = "plugin-cfg.xml";
				backupConfigFileFolder = backupConfigFolder;
				backupConfigFilename = originalConfigFilename;
				remoteServer.backupRemoteConfig(backupConfigFileFolder,
						backupConfigFilename);
			}
				

			// send config dir to remote

			// turn off smart file transfer
			boolean isSmartFileToAppsServers = connection
					.getIsSmartFileTransfer();
			// Smart transfer is off for the config upload, and the finally below puts the caller's
			// setting back even if sendDirectory throws.
			connection.setIsSmartFileTransfer(false);
			try
			{
				// memento.xml and wps-info.xml are removed from the staging directory so they are
				// not uploaded. File.delete reports a missing file by returning false, not by
				// throwing.
				String mementoPath = new StringBuffer().append(tempDir).append("/")
				.append("memento.xml").toString();
				File mementoFile = new File(mementoPath);
				mementoFile.delete();
				
				String infoPath = new StringBuffer().append(tempDir)
				.append("/")
				.append("wps-info.xml").toString();
				File infoFile = new File(infoPath);
				infoFile.delete();
			}
			catch (Exception ee)
			{
				// ignored: the files are not sent if they can be deleted
			}
			// upload to remote
			try {
				connection.sendDirectory(tempDir, "config", true, true, mon);
			} finally {
				// restore the original smart file transfer setting
				connection.setIsSmartFileTransfer(isSmartFileToAppsServers);
			}

			if (mon.isCanceled()) {
				status = new Status(
						IStatus.INFO,
						"com.ibm.etools.websphere.tools.common",
						0,
						WebSpherePlugin
								.getResourceStr("L-PublishCancelledByUser"),
						null);
				return status;
			}
			mon.worked(20);

			// add the test client if enabled
			if (config.getIsEnabledTestClient()) {
				mon
						.subTask(WebSpherePlugin
								.getResourceStr("L-ProgressPublishEJBTestClient"));
				String sourceDir = WebSpherePlugin.getUTCPluginLocation()
						.append("/IBMUTC/IBMUTC.ear").toString();
				String targetDir = "installedApps/IBMUTC.ear";

				// turn on smart file transfer
				isSmartFileToAppsServers = connection
						.getIsSmartFileTransfer();
				connection.setIsSmartFileTransfer(true);
				connection.setIsAllowSmartDelete(false);
				connection.sendDirectory(sourceDir, targetDir, true,
						true, mon);
				connection.setIsAllowSmartDelete(false);

				// restore the original smart file transfer setting
				connection.setIsSmartFileTransfer(isSmartFileToAppsServers);

			}

			// send the latest wasListener.jar
			String clientJar = WebSpherePlugin
			.getInstallLocation().append("/runtime/wasListener.jar")
			.toString();

			// The listener jar is sent on every publish, whether or not the test client is
			// enabled. The sync state is then set before the final cancellation check, so a cancel
			// at that point still leaves the configuration marked in sync.
			connection.sendFiles(new String[] { clientJar },
					new String[] {"wasTools_lib/wasListener.jar"}, true);
			// mark the config we published as in-sync
			unitTestServer.setConfigurationSyncState((byte) 1);

			if (mon.isCanceled()) {
				status = new Status(
						IStatus.INFO,
						"com.ibm.etools.websphere.tools.common",
						0,
						WebSpherePlugin
								.getResourceStr("L-PublishCancelledByUser"),
						null);
				return status;
			}
			mon.done();

		} catch (IOException ioe) {
			Logger
					.println(
							Logger.ERROR,
							this,
							"publishConfiguration()",
							WebSpherePlugin
									.getResourceStr("L-PublishError"), ioe);
			status = new Status(IStatus.ERROR,
					"com.ibm.etools.websphere.tools.common",
					0, new StringBuffer().append(
							WebSpherePlugin
									.getResourceStr("L-PublishError"))
							.append(ioe.getMessage()).toString(), ioe);
		} catch (Exception ce) {
			Logger
					.println(
							Logger.ERROR,
							this,
							"publishConfiguration()",
							WebSpherePlugin
									.getResourceStr("L-PublishError"), ce);
			status = new Status(IStatus.ERROR,
					"com.ibm.etools.websphere.tools.common",
					0, new StringBuffer().append(
							WebSpherePlugin
									.getResourceStr("L-PublishError"))
							.append(ce.getMessage()).toString(), ce);
		} finally
		{
			//turn off smart deleting
			connection.setIsAllowSmartDelete(false);
			try
			{
				String pluginCfg = new StringBuffer().append(tempDir).append("/")
						.append("plugin-cfg.xml").toString();
				File pc = new File(pluginCfg);
				pc.delete();
			}
			catch (Exception ee)
			{
				// ignored: the temporary plugin-cfg.xml may stay behind
			}					
		}

		// status is still null only when no step failed or was cancelled.
		if (status == null) {
			status = new Status(
					IStatus.OK,
					"com.ibm.etools.websphere.tools.common",
					0,
					WebSpherePlugin
							.getResourceStr("L-PublishConfigSuccess"), null);
			mon.done();
		}
		return status;

	}
}

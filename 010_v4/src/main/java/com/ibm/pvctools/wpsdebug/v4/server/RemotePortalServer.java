/*
 * Adapts a WebSphere remote server so that it runs a Portal configuration. prepareRemoteConfig
 * rewrites the configuration's Domain so that paths use "${WAS_ROOT}"-style tokens and each
 * installed application points at an archive under the remote deploy root. getPublisher hands
 * Portal configurations to a remote publisher, and getRootURL builds browse URLs for projects.
 * createServerLauncher builds a RemotePortalServerLauncher from this server's settings. The
 * wpsConfigurator, built once per instance, is reset and reapplied when the server reports it has
 * started and reset again on stop().
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationRefGen;
import com.ibm.ejs.models.base.resources.gen.ResourceProviderRefGen;
import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.WebSphereRemoteServer;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.configurator.WpsConfigurator;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunch;

/**
 * @see com.ibm.etools.websphere.tools.v4.WebSphereRemoteServer
 */
public class RemotePortalServer extends WebSphereRemoteServer {
	//carry out server level configuration.
	protected WpsConfigurator wpsConfigurator = new WpsConfigurator(this);

	/**
	 * isLocal is passed to the superclass; getFactoryId and getPublisher later branch on
	 * isLocal(), returning null for local servers.
	 */
	public RemotePortalServer(boolean isLocal) {
		super(isLocal);
	}
	/**
	 * return the factory id.
	 */
	public String getFactoryId() {
		// Only remote servers get a factory id, so a local instance reports none.
		if (isLocal())
			return null;

		return "com.ibm.pvctools.wpsdebug.v4.factory.WPSRemoteServerFactory";
	}
	/**
	 * verify the instance file key.
	 * @param key
	 * @return
	 */
	protected boolean verifyFileKey(String key) {
		// A null key always fails, so a missing key is never treated as a match.
		return (key != null && key.equals(getInstanceFileKey()));
	}

	public String getInstanceFileKey() {
		// The key comes from the plugin's resource bundle, so changing that entry changes which
		// instance files verifyFileKey accepts.
		return WPSDebugPlugin.getResourceStr("L-PortalRemoteServerFileKey");
	}

	/**
	 * Rewrites the configuration's paths and installed applications for use on the remote machine.
	 * @param jsrJdbcString the WebSphere install path
	 */
	protected ServerConfiguration prepareRemoteConfig(ServerConfiguration serverConfiguration, String jsrJdbcString, String appDeployDir) {

		// Without a Domain there is nothing to rewrite, and the configuration is returned as is.
		Domain domain = serverConfiguration.getDomain();
		if (domain == null) {
			return serverConfiguration;
		}

		//remove child-dir's trailing file separator (we'll be adding them later).
		String appDeployDirNoTrailingSlash = appDeployDir;
		// Separators are normalised before the check so that a trailing backslash also counts; for
		// example "C:\deploy\" becomes "C:\deploy" when the separator is a backslash.
		if (appDeployDirNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/"))
			appDeployDirNoTrailingSlash = appDeployDirNoTrailingSlash.substring(0, appDeployDirNoTrailingSlash.length() - 1);

		//remove the WebSphere Install Path's trailing file separator (we'll be adding them later).
		String webSphereInstallPathNoTrailingSlash = jsrJdbcString;
		// When the given path ends with a separator, the value used is the superclass install path
		// with its last character removed, and that path is stored back on this server.
		if (webSphereInstallPathNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/")) {
			String wasInstallPathStr = super.getWebSphereInstallPath();
			webSphereInstallPathNoTrailingSlash = wasInstallPathStr;
			webSphereInstallPathNoTrailingSlash = webSphereInstallPathNoTrailingSlash.substring(0, webSphereInstallPathNoTrailingSlash.length() - 1);

			this.setWebSphereInstallPath(wasInstallPathStr);
		}

		//handle wpsinfo in whatever way needed.
		if (serverConfiguration != null && serverConfiguration instanceof PortalServerConfiguration) {
			//in case the users modified the wpsinfo.properties
			PortalServerConfiguration pSConfig = (PortalServerConfiguration) serverConfiguration;
			// Base portlets are removed only when WPSInfo exists and explicitly disables them; a
			// null WPSInfo leaves the configuration untouched.
			WPSInfo info = pSConfig.getWpsInfo();
			if (info != null) {
				if (info.getIsEnableBasePortlets() == false) {
					pSConfig.removeBasePortlets();
				}
			}
		}

		// WAS_ROOT is a literal placeholder, not a resolved path, so LOG_ROOT becomes
		// "${WAS_ROOT}/logs" and TRANLOG_ROOT becomes "${WAS_ROOT}/tranlog".
		String WAS_ROOT = "${WAS_ROOT}";
		String LOG_ROOT = WAS_ROOT + "/logs";
		String TRANLOG_ROOT = WAS_ROOT + "/tranlog";
		String javaHome = WAS_ROOT;
		// Only the Java output path and the app install root carry real local paths; the other
		// roots stay as tokens.
		String javaOutputPath = webSphereInstallPathNoTrailingSlash;
		String APPINSTALL_ROOT = appDeployDirNoTrailingSlash;
		String APP_INSTALL_ROOT = "${APP_INSTALL_ROOT}/";

		//handle path reference
		Domain processed = WASConfigurationModifier.setServerPathMaps(
			domain,
			appDeployDirNoTrailingSlash,
			LOG_ROOT,
			TRANLOG_ROOT,
			javaHome,
			javaOutputPath,
			APPINSTALL_ROOT,
			WAS_ROOT);
		// Each modifier returns a Domain that is fed into the next, so every call must use the
		// previous result.
		processed = WASConfigurationModifier.setTransactionLogDir(processed, "${TRANLOG_ROOT}");
		processed = WASConfigurationModifier.setTraceOutputFileName(processed, "${LOG_ROOT}/trace.log");

		//handle the installed apps.
		List appRefs = WASConfigurationModifier.getInstalledApps(processed);
		Iterator I = appRefs.iterator();
		appDeployDir = appDeployDir.replace(File.separatorChar, '/');

		String replacementToken = null;

		while (I.hasNext()) {
			// Each loop pass rewrites the archive URL of one installed application in the
			// processed Domain.
			ApplicationRefGen code = (ApplicationRef) I.next();

			String name = code.getName();
			//handle the IBM utc app rules.
			if ("IBMUTC".equals(code.getName())) {
				// The UTC app is pinned to "${APP_INSTALL_ROOT}/IBMUTC.ear" and skips the rules
				// below.
				replacementToken = APP_INSTALL_ROOT + code.getName() + ".ear";
				code.setArchiveURL(replacementToken);
				continue;
			}

			//allow Server Administration Application to exist
			if ("Server Administration Application".equals(code.getName())) {
				// The admin application maps to "${WAS_ROOT}/installedApps/admin.ear".
				replacementToken = WAS_ROOT + "/installedApps/" + "admin" + ".ear";
				code.setArchiveURL(replacementToken);
				continue;
			}
			// This cast runs for every other application, so this path assumes a
			// PortalServerConfiguration.
			PortalServerConfiguration pServerConfig = (PortalServerConfiguration) serverConfiguration;
			//drop the wpsfullearname from application,
			//otherwise, there is a remote path issue
			if (pServerConfig.isWpsEarName(name)) {
				// The Portal EAR keeps its archive URL unchanged.
				continue;
			}

			// A name without an extension gets one; for example "MyApp" becomes
			// "${APP_INSTALL_ROOT}/MyApp.ear", while "MyApp.ear" keeps its name.
			if (!name.endsWith(".ear")) {
				name = name + ".ear";
			}
			replacementToken = "${APP_INSTALL_ROOT}/" + name;
			code.setArchiveURL(replacementToken);
		}

		//handle the db2 providers
		String db2Path = super.getDb2Location();
		// The DB2 provider classpath is overwritten only when a non-empty DB2 location is set and
		// the Domain contains a DB2 provider.
		if (db2Path != null && db2Path.length() > 0) {
			ResourceProviderRefGen providerCode = WASConfigurationModifier.getDb2ResourceProvider(processed);
			if (providerCode != null) {
				providerCode.setClasspath(db2Path);
			}
		}

		// The same configuration object is changed in place and returned, now holding the
		// rewritten Domain.
		serverConfiguration.setDomain(processed);
		return serverConfiguration;
	}

	public IPublisher getPublisher(List allResources, IPublishable resource) {
		if (resource instanceof PortalServerConfiguration) {
			// Portal configurations on a local server get no publisher; every other resource falls
			// through to the superclass.
			if (!isLocal())
				return new RemotePortalServerConfigurationPublisher(this, (PortalServerConfiguration) resource, connection);
			// else
			return null;
		} else
			return super.getPublisher(allResources, resource);
	}

	public URL getRootURL(IDeployable deployable) {
		try {
			IProject project = DeployableUtil.getProject(deployable);
			if (project == null)
				return null;
			// The configuration is looked up through configurationRef; if it cannot be resolved,
			// no URL is produced.
			ServerConfiguration config = (ServerConfiguration) Reference.getServerConfigurationByRef(configurationRef);
			if (config == null)
				return null;
			// show actual context root
			String baseUrl = getBaseURL();
			String context = config.getProjectURL(project);
			// A context such as "wps" becomes "/wps", so base "B" gives "B/wps", and then "B/wps/"
			// for a non-portlet project.
			if (context != null && context.length() > 0 && !context.startsWith("/"))
				context = "/" + context;
			String r = baseUrl + context;
			if (!(// not having this added "/" for portlet project
				WPSDebugUtil.isPortletProject(project) || r.endsWith("/")))
				r = r + "/";

			URL url = new URL(r);

			return url;
		} catch (Exception e) {
			return null;
		}
	}

	public String toString() {
		return "WebSphere Portal Remote Server [" + getName() + "]";
	}

	public boolean isSupportedConfiguration(IServerConfiguration config) {
		return config instanceof PortalServerConfiguration;
	}

	/*
	 * @see Server.setServerState(byte)
	 */
	public void handleServerStateChanged(int state, String mode) {

		// state 2: server started
		if (state == 2) {
			if (null != wpsConfigurator) {
				// The || stops early: if resetConfiguration fails, setConfiguration is never
				// attempted, and a failure of either terminates the server.
				if (wpsConfigurator.resetConfiguration() == false || wpsConfigurator.setConfiguration() == false) {
					this.terminate();
				}
			}
		}

		// The superclass is always notified, whether or not the configurator ran or terminated the
		// server.
		super.handleServerStateChanged(state, mode);
	}

	/**
	 * The state is set to stopping and the configurator is reset before the superclass stops the
	 * server.
	 */
	public void stop() {
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "stop()", "Stopping the server");
		// state 4: server stopping
		setServerState((byte) 4);

		if (null != wpsConfigurator) {
			wpsConfigurator.resetConfiguration();
		}
		super.stop();
	}

	protected void backupRemoteConfig(String localConfigDir, String remoteConfigDir) {
		// Delegates unchanged to the superclass.
		super.backupRemoteConfig(localConfigDir, remoteConfigDir);
	}

	/**
	 * Utility method for creating a ServerLauncher for this server given the
	 * passed in ILaunch and passing this server's settings on to it.
	 *
	 * @param launch
	 * @param profileID the launch profile.
	 * @param portAdmin
	 */
	public CommonServerLauncher createServerLauncher(ILaunch launch, byte profileID, Integer portAdmin) {
		// The superclass call runs first; the launcher built below is what this method returns,
		// not the superclass result.
		super.createServerLauncher(launch, profileID, portAdmin);
		String materializedDir = getAppDeployDir();
		String jsrJdbcString = getWebSphereInstallPath();

		//remove child-dir's trailing file separator (we'll be adding them later).
		String appDeployDirNoTrailingSlash = materializedDir;
		// The same trailing-separator stripping as in prepareRemoteConfig, except that the install
		// path here is taken directly from getWebSphereInstallPath.
		if (appDeployDirNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/"))
			appDeployDirNoTrailingSlash = appDeployDirNoTrailingSlash.substring(0, appDeployDirNoTrailingSlash.length() - 1);

		//remove the WebSphere Install Path's trailing file separator (we'll be adding them later).
		String webSphereInstallPathNoTrailingSlash = jsrJdbcString;
		if (webSphereInstallPathNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/"))
			webSphereInstallPathNoTrailingSlash = webSphereInstallPathNoTrailingSlash.substring(0, webSphereInstallPathNoTrailingSlash.length() - 1);

		// For example a deploy dir of "D:/deploy/" gives "D:/deploy/config".
		String configDir = appDeployDirNoTrailingSlash + "/" + "config";
		// The two flags are true only when profileID is 1 and 2 respectively.
		serverLauncher = new RemotePortalServerLauncher(launch, profileID == 1, configDir, profileID == 2, webSphereInstallPathNoTrailingSlash, appDeployDirNoTrailingSlash, getHostAddress());

		// Every setting below is copied onto the new launcher, so a setting added to the server
		// must also be passed here to reach the launch.
		String str = getRuntimeClasspathString();
		((RemotePortalServerLauncher) serverLauncher).setExtraClasspath(str);
		((RemotePortalServerLauncher) serverLauncher).setExtraPathStr(getPath());
		((RemotePortalServerLauncher) serverLauncher).setExtraPathOption(getPathType());
		((RemotePortalServerLauncher) serverLauncher).setSysProps(getSysPropsStr());
		((RemotePortalServerLauncher) serverLauncher).setExtraVMArguments(getVMArguments());

		((RemotePortalServerLauncher) serverLauncher).setDrAdminPort(portAdmin);
		((RemotePortalServerLauncher) serverLauncher).setIsJspSrcDebug(isEnableJspSrcDebug);
		((RemotePortalServerLauncher) serverLauncher).setDebugPortNum(getDebugPortNum());
		((RemotePortalServerLauncher) serverLauncher).setExtraWsExtDirsAppendFlag(getExtraWsExtDirsAppendFlag());
		((RemotePortalServerLauncher) serverLauncher).setExtraWsExtDirsStr(getRuntimeWsExtDirsStr());

		((RemotePortalServerLauncher) serverLauncher).setServerProcessLabel(getName());

		((RemotePortalServerLauncher) serverLauncher).setDb2Location(getDb2Location());

		((RemotePortalServerLauncher) serverLauncher).setRemotePlatform(getRemotePlatform());
		((RemotePortalServerLauncher) serverLauncher).setRacPortNum(getRacPortNum());

		((RemotePortalServerLauncher) serverLauncher).setIsTerminateServerOnShutdown(isTerminateOnShutdown());

		((RemotePortalServerLauncher) serverLauncher).setFullServerName(getLastLoadedResourceLocation());

		// The field serverLauncher keeps the launcher as well as returning it.
		return serverLauncher;
	}

}

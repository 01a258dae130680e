/*
 * Specialises the Portal remote server for the 4.2 configuration type by swapping in its own
 * factory id, instance-file key, supported configuration class and launcher class. Path handling
 * and launcher settings repeat RemotePortalServer.createServerLauncher, except that the object
 * built is a RemotePortalServer42Launcher.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import java.io.File;

import org.eclipse.debug.core.ILaunch;

/**
 * @see com.ibm.etools.websphere.tools.v4.WebSphereRemoteServer
 */
public class RemotePortalServer42 extends RemotePortalServer {

	public RemotePortalServer42(boolean isLocal) {
		super(isLocal);
	}

	/**
	 * return the factory id.
	 */
	public String getFactoryId() {
		// As in the parent, local instances report no factory id.
		if (isLocal())
			return null;

		return "com.ibm.pvctools.wpsdebug.v4.factory.WPS42RemoteServerFactory";
	}

	public String getInstanceFileKey() {
		// A separate resource key, so the parent's verifyFileKey accepts only 4.2 instance files.
		return WPSDebugPlugin.getResourceStr("L-Portal42RemoteServerFileKey");
	}
	public String toString() {
		return "WebSphere Portal Remote Server [" + getName() + "]";
	}
	public boolean isSupportedConfiguration(IServerConfiguration config) {
		// Only PortalServer42Configuration is accepted, so a plain PortalServerConfiguration that
		// is not of this type is rejected.
		return config instanceof PortalServer42Configuration;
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
		// This calls RemotePortalServer.createServerLauncher, which builds and assigns a
		// RemotePortalServerLauncher that is then replaced below.
		super.createServerLauncher(launch, profileID, portAdmin);
		String materializedDir = getAppDeployDir();
		String jsrJdbcString = getWebSphereInstallPath();

		//remove child-dir's trailing file separator (we'll be adding them later).
		String appDeployDirNoTrailingSlash = materializedDir;
		if (appDeployDirNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/"))
			appDeployDirNoTrailingSlash = appDeployDirNoTrailingSlash.substring(0, appDeployDirNoTrailingSlash.length() - 1);

		//remove the WebSphere Install Path's trailing file separator (we'll be adding them later).
		String webSphereInstallPathNoTrailingSlash = jsrJdbcString;
		if (webSphereInstallPathNoTrailingSlash.replace(File.separatorChar, '/').endsWith("/"))
			webSphereInstallPathNoTrailingSlash = webSphereInstallPathNoTrailingSlash.substring(0, webSphereInstallPathNoTrailingSlash.length() - 1);

		String configDir = appDeployDirNoTrailingSlash + "/" + "config";
		// Same arguments as in the parent; only the launcher class differs.
		serverLauncher = new RemotePortalServer42Launcher(launch, profileID == 1, configDir, profileID == 2, webSphereInstallPathNoTrailingSlash, appDeployDirNoTrailingSlash, getHostAddress());

		// The casts below need the 4.2 launcher to be usable as a RemotePortalServerLauncher, or
		// each setter call would throw ClassCastException.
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

		// The returned launcher is the 4.2 one now held in serverLauncher.
		return serverLauncher;
	}
}

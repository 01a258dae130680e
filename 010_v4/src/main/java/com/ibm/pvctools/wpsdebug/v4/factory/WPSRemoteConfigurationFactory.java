/*
 * Builds, imports and reopens configurations for a remote portal server by reading WebSphere
 * server-cfg.xml documents into RemotePortalServerConfiguration objects. create starts from the
 * masterConfig directory under the V4 plugin install location. The two import methods turn a URL
 * into a directory and a file name and pass them to the private load. Each of these three resets
 * the loaded domain through initDefaultConfig. load(IResource) reopens a saved configuration
 * folder. Load failures end in a null result rather than an exception.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.etools.websphere.tools.v4.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServerConfiguration;

import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * WebSphere Portal Server V4 (Remote Server) の設定
 */
public class WPSRemoteConfigurationFactory extends WASConfigurationFactory {

	public WPSRemoteConfigurationFactory() {
		super();
	}

	/**
	 * The new configuration comes from the install location's masterConfig directory; any
	 * Throwable along the way is logged and turned into null.
	 */
	public IServerConfiguration create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"Creating a server configuration.",
				null);

		IPath	master = WebSpherePluginV4.getInstallLocation().append("masterConfig");

		try {
			String	protocol = "file:/";
			if (master.toString().indexOf(":") <= 0)
				protocol = protocol + "/";
			RemotePortalServerConfiguration config = (RemotePortalServerConfiguration) RemotePortalServerConfiguration.load(new URL(protocol + master.toString()), monitor);

			// create passes true to initDefaultConfig, while both import paths pass false.
			config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), true));

			if (Logger.isLog())
				Logger.println(
					Logger.INFO,
					this,
					"create()",
					"The server configuration has been created successfully: "
						+ config);

			return config;
		} catch (Throwable t) {
			Logger.println(
				Logger.ERROR,
				this,
				"create()",
				"Cannot create a server configuration.",
				t);
		}

		return null;
	}

	public String getId() {
		return this.getClass().getName();
	}

	public String[] getImportFilterExtensions() {
		return new String[] {"*.xml"};
	}

	/**
	 * The URL is taken as the configuration directory, and the file read is always server-cfg.xml
	 * inside it; a null result from load skips the domain reset.
	 */
	public IServerConfiguration importLoad(URL url, IProgressMonitor monitor) throws ServerException {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"importConfiguration()",
				"Importing the server configuration: " + url,
				null);

		// A null path is caught by the null check in the private load, which then yields null.
		String configDir = FileUtil.getLocalPathFromURL(url);

		RemotePortalServerConfiguration config = (RemotePortalServerConfiguration) load(configDir, "server-cfg.xml", monitor);
		if (config == null)
			return null;

		config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), false));

		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"importConfiguration()",
				"The imported server configuration is: " + config,
				null);

		return config;
	}

	/**
	 * Unlike importLoad, this method takes the URL as the XML file itself and splits it into a
	 * directory and a file name.
	 */
	public IServerConfiguration importLoadSpecifiedFilename(URL url, IProgressMonitor monitor) throws ServerException {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"importConfiguration()",
				"Importing the server configuration: " + url,
				null);

		String localPath = FileUtil.getLocalPathFromURL(url);
		
		// The suffix test is case-sensitive, so a file ending in .XML is rejected here.
		if(localPath == null || !localPath.endsWith(".xml")){
			Logger.println(
				Logger.ERROR,
				this,
				"importConfiguration()",
				"Cannot import the server configuration: " + url +
				". The server configuration must be an xml file.",
				null);
			return null;
		}
		
		IPath path = new Path(localPath);
		
		// For /work/cfg/server-cfg.xml, configDir is /work/cfg and filename is server-cfg.xml.
		String configDir = path.removeLastSegments(1).toString();
		String filename = path.lastSegment();
		RemotePortalServerConfiguration config = (RemotePortalServerConfiguration) load(configDir, filename, monitor);
		if (config == null)
			return null;

		config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), false));

		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"importConfiguration()",
				"The imported server configuration is: " + config,
				null);

		return config;
	}
	/**
	 * A null directory or file name is logged and returns null. Any Throwable from the static load
	 * is also logged, without its stack trace, and yields null.
	 */
	private IServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) throws ServerException {
		if (dir == null || configFileName == null) {
			Logger.println(
				Logger.ERROR,
				this,
				"load()",
				"Cannot load the server configuration: dir="
					+ dir
					+ ", configFileName="
					+ configFileName);
			return null;
		}
		try {
			return RemotePortalServerConfiguration.load(dir, configFileName, monitor);
		} catch (Throwable t) {
			Logger.println(
				Logger.ERROR,
				this,
				"load()",
				"Cannot load the server configuration: dir="
					+ dir
					+ ", configFileName="
					+ configFileName);
		}
		return null;
	}
	public static final String CONFIGURATION_EXTENSION = "wpc";
	/**
	 * Only a folder that holds server-cfg.xml loads; a file, an other resource, or a folder
	 * without that file gives null. Any Exception is swallowed without logging.
	 */
	public IServerConfiguration load(IResource resource, IProgressMonitor monitor) throws ServerException {
		if (resource == null)
			return null;
		try {
			if (resource instanceof IFolder) {
				IFolder serverFolder = (IFolder) resource;
				IFile xmlFile = serverFolder.getFile("server-cfg.xml");
				if (!xmlFile.exists())
					return null;
				String location = resource.getLocation().toString();
				// The folder location is turned into a URL: /ws/srv becomes file:/ws/srv and
				// C:/ws/srv becomes file:/C:/ws/srv. That URL goes to the URL overload of load.
				String protocol = "file:";
				if (!location.startsWith("/"))
					protocol = protocol + "/";
				String url = protocol + location;
				return RemotePortalServerConfiguration.load(new URL(url), monitor);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}

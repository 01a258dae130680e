/*
 * Builds and loads RemotePortalServer42Configuration objects for the server tooling. create turns
 * the masterConfig folder under the WebSphere v4 install location into a file URL, loads it, and
 * resets its domain with initDefaultConfig(..., true). The two import methods read a local XML
 * file through the private load(dir, name, monitor) helper and reset the domain with false
 * instead. load(IResource, ...) accepts only a workspace folder that holds server-cfg.xml. Most
 * failures are logged or swallowed and come back as null rather than as exceptions, so callers
 * must check for null.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.etools.websphere.tools.v4.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42Configuration;

import java.net.URL;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 *
 * The factory class for WPS 4.2 remote server configuration.
 *
 */
public class WPS42RemoteConfigurationFactory extends WASConfigurationFactory {

	public static final String CONFIGURATION_EXTENSION = "wpc2";

	public WPS42RemoteConfigurationFactory() {
		super();
	}

	/**
	 * @see IServerConfigurationFactory#create(IProgressMonitor)
	 */
	public IServerConfiguration create(IProgressMonitor monitor) {

		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "Creating a server configuration.", null);

		// Get the master config
		IPath masterConfigPath = WebSpherePluginV4.getInstallLocation().append("masterConfig");

		ServerConfiguration w2Config = null;
		try {	
			String prefix = "file:/";
			if (masterConfigPath.toString().indexOf(":") <= 0)
				prefix = prefix + "/";
				
			URL url = new URL(prefix + masterConfigPath.toString());
			// If load returns some other configuration type, the cast throws. The catch below
			// turns that into a null result.
			w2Config = (RemotePortalServer42Configuration)RemotePortalServer42Configuration.load(url, monitor);
			// Passes true to initDefaultConfig when creating from the master configuration, while
			// both import paths pass false.
			w2Config.setDomain(WASConfigurationModifier.initDefaultConfig(w2Config.getDomain(), true));

			if (Logger.isLog())
				Logger.println(Logger.INFO, this, "create()", "The server configuration has been created successfully: " + w2Config);
			return w2Config;
		} catch (Throwable e) {
			// Any Throwable is logged with its cause and reported as null: a malformed URL, a
			// failed load or a failed cast.
			Logger.println(Logger.ERROR, this, "create()", "Cannot create a server configuration.", e);
			return null;
		}
	}

	/**
	 * @see IServerConfigurationFactory#getId()
	 */
	public String getId() {
		// The id is the fully qualified class name, so it matches the name the remote server
		// factory returns as its default configuration factory id.
		return getClass().getName();
	}

	/**
	 * @see IServerConfigurationFactory#getImportFilterExtensions()
	 */
	public String[] getImportFilterExtensions() {
		// Only files ending in .xml are offered for import.
		String[] filter = { "*.xml" };
		return filter;
	}

	/**
	 * @see IServerConfigurationFactory#importLoad(URL, IProgressMonitor)
	 */
	public IServerConfiguration importLoad(URL url, IProgressMonitor monitor) throws ServerException {
		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "importConfiguration()",
						   "Importing the server configuration: " + url, null);
		}

		// The URL is reduced to a local path and treated as a directory, and the configuration is
		// read from server-cfg.xml inside it.
		String path = FileUtil.getLocalPathFromURL(url);
		ServerConfiguration config = (RemotePortalServer42Configuration)load(path, "server-cfg.xml", monitor);
		// A null here means the helper already logged the failure.
		if (config == null)
			return null;
		config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), false));

		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "importConfiguration()",
						   "The imported server configuration is: " + config, null);
		}
		return config;
	}

	public IServerConfiguration importLoadSpecifiedFilename(URL url, IProgressMonitor monitor) throws ServerException {
		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "importConfiguration()",
						   "Importing the server configuration: " + url, null);
		}

		String path = FileUtil.getLocalPathFromURL(url);
		// Unlike importLoad, this URL must name the XML file itself. A null path, or one not
		// ending in .xml, is logged and rejected with null.
		if (path == null || !path.endsWith(".xml")) {
			Logger.println(Logger.ERROR, this, "importConfiguration()",
							"Cannot import the server configuration: " + url + ". The server configuration must be an xml file.", null);
			return null;
		}
			
		IPath p = new Path(path);
		String configFileName = p.lastSegment();

		// Splits the path into folder and file name. For example, /work/cfg/my-server.xml loads
		// my-server.xml from /work/cfg.
		ServerConfiguration config = (RemotePortalServer42Configuration)load(p.removeLastSegments(1).toString(), configFileName, monitor);
		if (config == null)
			return null;
		config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), false));

		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "importConfiguration()",
						   "The imported server configuration is: " + config, null);
		}
		return config;
	}

	/**
	 * Shared by both import paths. Null arguments are logged and give null. Any Throwable from the
	 * loader is logged with its stack and also gives null.
	 */
	private IServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) throws ServerException {
		if (dir == null || configFileName == null) {
			Logger.println(Logger.ERROR, this, "load()",
						"Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName);
						return null;
		}
		
		IServerConfiguration config = null;
		try {
			config = RemotePortalServer42Configuration.load(dir, configFileName, monitor);
		} catch (Throwable e) {
			Logger.println(Logger.ERROR, this, "load()",
						   "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName, e);
			return null;
		}
		return config;
	}

	/**
	 * @see IServerConfigurationFactory#load(IResource, IProgressMonitor)
	 */
	public IServerConfiguration load(IResource file, IProgressMonitor monitor) throws ServerException {
		if (file == null)
			return null;

		try {
			// Accepts only a folder that contains server-cfg.xml. A plain file, or a folder
			// without that file, gives null.
			if (!(file instanceof IFolder))
				return null;
			IFolder iFolder = (IFolder) file;
			if (!iFolder.getFile("server-cfg.xml").exists())
				return null;

			String urlPath = file.getLocation().toString();
			String prefix = "file:";
			// Locations starting with / give file:/ws/cfg. Others, such as C:/ws/cfg, get the
			// slash added and give file:/C:/ws/cfg.
			if (!urlPath.startsWith("/"))
				prefix = prefix + "/";
			
			URL url = new URL(prefix + urlPath);
			return RemotePortalServer42Configuration.load(url, monitor);
		} catch (Exception e) {
			// Every exception is dropped without logging and reported as null, including a null
			// location from getLocation.
			return null;
		}
	}

}

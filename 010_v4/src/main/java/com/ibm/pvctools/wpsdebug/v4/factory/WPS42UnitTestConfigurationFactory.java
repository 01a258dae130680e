/*
 * Builds and loads UnitTestPortalServer42Configuration objects for a local portal. create locates
 * the master configuration through WPSDebugUtil.getMasterConfigDir, loads it and resets its
 * domain. It then strips every EAR module named in the configuration's project references and
 * removes the admin client, so a new configuration starts without them. If any step fails, create
 * opens an error dialog and returns null. The import path validates an .xml file and goes through
 * the private load(dir, name, monitor) helper. load(IResource, ...) reads server-cfg.xml from a
 * workspace folder's local path.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.internal.EclipseUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42Configuration;

import java.net.URL;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 *
 * The factory class for WPS 4.2 server configuration.
 *
 */
public class WPS42UnitTestConfigurationFactory extends WASConfigurationFactory {

	public static final String CONFIGURATION_EXTENSION = "wpc2";

	public WPS42UnitTestConfigurationFactory() {
		super();
	}

	/**
	 * @see IServerConfigurationFactory#create(IProgressMonitor)
	 */
	public IServerConfiguration create(IProgressMonitor monitor) {

		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "Creating a server configuration.", null);

		// Get the master config
		String masterConfigDir = WPSDebugUtil.getMasterConfigDir();
		ServerConfiguration w2Config = null;
		try {	
			String prefix = "file:/";
			if (masterConfigDir.toString().indexOf(":") <= 0)
				prefix = prefix + "/";
				
			URL url = new URL(prefix + masterConfigDir);
			FileUtil.getLocalPathFromURL(url);
			w2Config = (UnitTestPortalServer42Configuration)UnitTestPortalServer42Configuration.load(url, monitor);
			// Passes true to initDefaultConfig on create. Imports use false.
			w2Config.setDomain(WASConfigurationModifier.initDefaultConfig(w2Config.getDomain(), true));

			if (Logger.isLog())
				Logger.println(Logger.INFO, this, "create()", "The server configuration has been created successfully: " + w2Config);
			// Runs after setDomain so the EAR modules are removed from the reset domain. The casts
			// assume the loaded object is a PortalServerConfiguration, and any failure here is
			// caught below.
			String[] projectRefs = ((PortalServerConfiguration)w2Config).getProjectRefs();
			for (int i=0; i<projectRefs.length; i++)
				WASConfigurationModifier.removeEarModule(w2Config.getDomain(), projectRefs[i]);
			((PortalServerConfiguration)w2Config).removeAdminClient();
			
			return w2Config;
		} catch (Throwable e) {
			// Besides logging, a failed create shows the E-CannotDetectLocalPortal message in an
			// error dialog before returning null.
			EclipseUtil.openError(WPSDebugPlugin.getResourceStr("E-CannotDetectLocalPortal"));
			Logger.println(Logger.ERROR, this, "create()", "Cannot create a server configuration.", e);
			return null;
		}
	}

	/**
	 * @see IServerConfigurationFactory#getId()
	 */
	public String getId() {
		// The id is the class name, which matches what the unit test server factory returns as its
		// default configuration factory id.
		return getClass().getName();
	}

	/**
	 * @see IServerConfigurationFactory#getImportFilterExtensions()
	 */
	public String[] getImportFilterExtensions() {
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

		String path = FileUtil.getLocalPathFromURL(url);
		// The URL must point at an .xml file. A null path or any other extension is logged and
		// gives null.
		if (path == null || !path.endsWith(".xml")) {
			Logger.println(Logger.ERROR, this, "importConfiguration()",
							"Cannot import the server configuration: " + url + ". The server configuration must be an xml file.", null);
			return null;
		}
			
		IPath p = new Path(path);
		String configFileName = p.lastSegment();

		// For example, /work/cfg/portal.xml loads portal.xml from the /work/cfg directory.
		ServerConfiguration config = (UnitTestPortalServer42Configuration)load(p.removeLastSegments(1).toString(), configFileName, monitor);
		if (config == null)
			return null;
		// Imported configurations are reset with false rather than the true used on create.
		config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), false));

		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "importConfiguration()",
						   "The imported server configuration is: " + config, null);
		}
		return config;
	}

	/**
	 * Null arguments are logged and give null. Any Throwable from the loader is logged with its
	 * stack and also gives null.
	 */
	private IServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) throws ServerException {
		if (dir == null || configFileName == null) {
			Logger.println(Logger.ERROR, this, "load()",
						"Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName);
						return null;
		}
		
		IServerConfiguration config = null;
		try {
			config = UnitTestPortalServer42Configuration.load(dir, configFileName, monitor);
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
			// Accepts only a folder that contains server-cfg.xml. Anything else gives null.
			if (!(file instanceof IFolder))
				return null;
			IFolder iFolder = (IFolder) file;
			if (!iFolder.getFile("server-cfg.xml").exists())
				return null;

			String urlPath = file.getLocation().toString();
			String prefix = "file:";
			if (!urlPath.startsWith("/"))
				prefix = prefix + "/";
			
			URL url = new URL(prefix + urlPath);
			// Unlike create, which loads by URL, this converts the folder's file URL back to a
			// local path and reads server-cfg.xml from that directory by name.
			return UnitTestPortalServer42Configuration.load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", monitor);
		} catch (Exception e) {
			// Every exception, including a null location, is swallowed without logging and
			// reported as null.
			return null;
		}
	}

}

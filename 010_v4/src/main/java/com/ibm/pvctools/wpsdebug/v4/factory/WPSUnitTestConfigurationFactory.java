/*
 * Builds and imports configurations for the local unit-test portal as
 * UnitTestPortalServerConfiguration objects. create loads the master configuration directory given
 * by WPSDebugUtil and resets its domain. It then removes the EAR module for each project
 * reference, and removes the admin client. If this fails, create opens an error dialog as well as
 * logging. importLoad and load(IResource) read a named XML file or a folder's server-cfg.xml
 * through the static load that takes a directory and a file name.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.internal.EclipseUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration;

import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * WebSphere ローカルサーバーの設定
 */
public class WPSUnitTestConfigurationFactory extends WASConfigurationFactory {

	public WPSUnitTestConfigurationFactory() {
		super();
	}

	public IServerConfiguration create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"Creating a server configuration.",
				null);

		String location = WPSDebugUtil.getMasterConfigDir();
		try {
			String	protocol = "file:/";
			if (location.indexOf(":") <= 0)
				protocol = protocol + "/";
			UnitTestPortalServerConfiguration config = 
				(UnitTestPortalServerConfiguration) UnitTestPortalServerConfiguration.load(
					new URL(protocol + location),
					monitor);

			// The domain is reset before the EAR modules are removed, so the removals act on the
			// reset domain.
			config.setDomain(WASConfigurationModifier.initDefaultConfig(config.getDomain(), true));

			if (Logger.isLog())
				Logger.println(
					Logger.INFO,
					this,
					"create()",
					"The server configuration has been created successfully: "
						+ config);

			// プロジェクト参照の除去
			String[] projRefs = config.getProjectRefs();
			// Each project reference listed by the loaded configuration is passed to
			// removeEarModule against the current domain.
			for (int i = 0; i < projRefs.length; i++) {
				WASConfigurationModifier.removeEarModule(config.getDomain(), projRefs[i]);
			}

			// AdminClient の除去
			config.removeAdminClient();

			return config;
		} catch (Throwable t) {
			// The dialog is opened before logging and regardless of Logger.isLog; the method then
			// returns null.
			EclipseUtil.openError(WPSDebugPlugin.getResourceStr("E-CannotDetectLocalPortal"));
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
	 * The URL must name the XML file itself; it is split into a directory and a file name in the
	 * same way as the remote factory's importLoadSpecifiedFilename.
	 */
	public IServerConfiguration importLoad(URL url, IProgressMonitor monitor) throws ServerException {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"importConfiguration()",
				"Importing the server configuration: " + url,
				null);

		String localPath = FileUtil.getLocalPathFromURL(url);
		
		// The suffix test is case-sensitive, so .XML is refused with an error log and a null
		// result.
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
		
		// For /work/portal/server-cfg.xml, configDir is /work/portal and filename is
		// server-cfg.xml.
		String configDir = path.removeLastSegments(1).toString();
		String filename = path.lastSegment();
		UnitTestPortalServerConfiguration config = (UnitTestPortalServerConfiguration) load(configDir, filename, monitor);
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
	 * A null argument, or any Throwable from the static load, is logged without a stack trace and
	 * turned into null.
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
			return UnitTestPortalServerConfiguration.load(dir, configFileName, monitor);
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
	 * Only a folder containing server-cfg.xml loads. The folder location is made into a file URL
	 * and then back into a local path with FileUtil: /ws/srv goes through file:/ws/srv and back.
	 * That path is loaded with the fixed name server-cfg.xml. Any Exception returns null silently.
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
				String protocol = "file:";
				if (!location.startsWith("/"))
					protocol = protocol + "/";
				String url = protocol + location;
				return UnitTestPortalServerConfiguration.load(FileUtil.getLocalPathFromURL(new URL(url)), "server-cfg.xml", monitor);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}

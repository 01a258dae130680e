// Stand-in for the host's application server 5 configuration: its configuration model (wasconfig.xml,
// see WASConfigurationModel) and the enterprise applications it runs (deployables.properties:
// count, deployable.<i> = <factory id>:<memento>), kept in a configuration folder. A new
// configuration starts from the installed runtime's (<runtime>/config/wasconfig.xml, the runtime
// folder as WASRuntimeLocator finds it) when there is one.
package com.ibm.etools.websphere.tools.v5;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v5.internal.wasconfig.WASConfigurationModel;

/**
 * An application server 5 configuration; it runs enterprise applications.
 */
public abstract class ServerConfiguration extends com.ibm.etools.server.core.util.ServerConfiguration {
	public static final String CONFIG_FILE = "wasconfig.xml";
	public static final String DEPLOYABLES_FILE = "deployables.properties";

	protected WASConfigurationModel configModel;

	public ServerConfiguration() {
		configModel = createConfigModel();
		IPath runtime = WASRuntimeLocator.getRuntimeLocation((byte) 1);
		File master = (runtime == null) ? null : runtime.append("config").append(CONFIG_FILE).toFile();
		try {
			if (master != null && master.isFile())
				configModel.load(master);
		} catch (Exception e) {
			System.err.println("[com.ibm.etools.websphere.tools.v5] cannot read " + master + ": " + e);
		}
	}

	/**
	 * The model of a new configuration; subclasses may give their own kind.
	 */
	protected WASConfigurationModel createConfigModel() {
		return new WASConfigurationModel();
	}

	public WASConfigurationModel getConfigModel() {
		return configModel;
	}

	/**
	 * The HTTP port of the server the configuration runs, or null.
	 */
	public Integer getPortNum() {
		return configModel.getHttpPort();
	}

	public boolean isPropertyChangeListenerExist(PropertyChangeListener listener) {
		return propertyListeners != null && propertyListeners.contains(listener);
	}

	public boolean canAddDeployable(IDeployable deployable) {
		return deployable instanceof IEnterpriseApplication;
	}

	/**
	 * Writes wasconfig.xml and deployables.properties into the folder of the project and refreshes it.
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		IFolder folder = project.getFolder(path);
		File dir = folder.getLocation().toFile();
		try {
			dir.mkdirs();
			configModel.save(new File(dir, CONFIG_FILE));
			Properties properties = new Properties();
			storeDeployables(properties);
			OutputStream out = new FileOutputStream(new File(dir, DEPLOYABLES_FILE));
			try {
				properties.store(out, "enterprise applications");
			} finally {
				out.close();
			}
			folder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.v5", 0, "Cannot save the server configuration to " + dir + ": " + e, e));
		}
	}

	/**
	 * Reads the configuration from its folder; the name is the folder's name without extension.
	 */
	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		File dir = resource.getLocation().toFile();
		try {
			configModel.load(new File(dir, CONFIG_FILE));
			Properties properties = new Properties();
			InputStream in = new FileInputStream(new File(dir, DEPLOYABLES_FILE));
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			loadDeployables(properties);
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.v5", 0, "Cannot read the server configuration " + resource + ": " + e, e));
		}
		if (name == null || name.length() == 0)
			name = resource.getFullPath().removeFileExtension().lastSegment();
	}
}

// Stand-in for the host's application server 5 configuration: its configuration model (wasconfig.xml,
// see WASConfigurationModel) and the enterprise applications it runs (deployables.properties:
// count, deployable.<i> = <factory id>:<memento>), kept in a configuration folder. A new
// configuration starts from the installed runtime's (<runtime>/config/wasconfig.xml, the runtime
// folder as WASRuntimeLocator finds it) when there is one.
package com.ibm.etools.websphere.tools.v5;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.internal.util.EnterpriseApplicationProject;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.v5.internal.wasconfig.WASConfigurationModel;

/**
 * An application server 5 configuration; it runs enterprise applications.
 */
public abstract class ServerConfiguration extends com.ibm.etools.server.core.util.ServerConfiguration {
	public static final String CONFIG_FILE = "wasconfig.xml";
	public static final String DEPLOYABLES_FILE = "deployables.properties";

	protected WASConfigurationModel configModel;
	protected Vector propertyListeners;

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

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyListeners == null)
			propertyListeners = new Vector();
		propertyListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyListeners != null)
			propertyListeners.remove(listener);
	}

	public boolean isPropertyChangeListenerExist(PropertyChangeListener listener) {
		return propertyListeners != null && propertyListeners.contains(listener);
	}

	protected void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
		if (propertyListeners == null)
			return;
		PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
		Object[] copy = propertyListeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((PropertyChangeListener) copy[i]).propertyChange(event);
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
			IDeployable[] deployables = getDeployables();
			properties.setProperty("count", String.valueOf(deployables.length));
			for (int i = 0; i < deployables.length; i++)
				properties.setProperty("deployable." + i, deployables[i].getFactoryId() + ":" + ((IPublishable) deployables[i]).getMemento());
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
			int count = Integer.parseInt(properties.getProperty("count", "0"));
			for (int i = 0; i < count; i++) {
				String entry = properties.getProperty("deployable." + i, "");
				int colon = entry.indexOf(':');
				if (colon < 0)
					continue;
				String factoryId = entry.substring(0, colon);
				String memento = entry.substring(colon + 1);
				IDeployable deployable = EnterpriseApplicationProject.FACTORY_ID.equals(factoryId) ? J2EEUtil.getEnterpriseApplication(ResourcesPlugin.getWorkspace().getRoot().getProject(memento)) : ServerUtil.getDeployable(factoryId, memento);
				if (deployable != null)
					addDeployable(deployable);
			}
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.v5", 0, "Cannot read the server configuration " + resource + ": " + e, e));
		}
		if (name == null || name.length() == 0)
			name = resource.getFullPath().removeFileExtension().lastSegment();
	}
}

// Part of the stand-in of the host's server tooling: the configuration of the local test server:
// the web modules it runs, kept in a folder as deployables.properties.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.util.ServerConfiguration;
import com.ibm.etools.server.j2ee.IWebModule;

import java.util.Properties;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * deployables.properties: name, count, deployable.&lt;i&gt; = &lt;factory id&gt;:&lt;memento&gt;.
 */
public class LocalServerConfiguration extends ServerConfiguration {
	public static final String FACTORY_ID = "com.ibm.etools.server.core.localConfiguration";

	public String getFactoryId() {
		return FACTORY_ID;
	}

	public boolean canAddDeployable(IDeployable deployable) {
		return deployable instanceof IWebModule;
	}

	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		properties.setProperty("name", name);
		storeDeployables(properties);
		IFolder folder = project.getFolder(path);
		try {
			if (!folder.exists())
				folder.create(true, true, monitor);
		} catch (CoreException e) {
			throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, "Cannot save " + name + ": " + e.getMessage(), e));
		}
		ResourceManager.saveProperties(this, properties, "local test server configuration", folder.getFile("deployables.properties"), ServerCore.PLUGIN_ID, monitor);
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		Properties properties = ResourceManager.loadProperties(((IFolder) resource).getFile("deployables.properties"), ServerCore.PLUGIN_ID);
		name = properties.getProperty("name", "");
		loadDeployables(properties);
	}
}

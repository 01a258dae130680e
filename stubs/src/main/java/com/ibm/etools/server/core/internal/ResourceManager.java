// Part of the stand-in of the host's server tooling core: the servers and configurations kept in
// the workspace. Each is a file (server) or folder (configuration) that the resource itself
// writes; .metadata/.plugins/com.ibm.etools.server.core/resources.properties maps each location
// (full path) to the id of the factory that loads it.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.IResourceManager;
import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Loads every listed resource on first use, configurations before servers. A resource's reference
 * (Reference) is its location's full path.
 */
public class ResourceManager implements IResourceManager {
	/**
	 * The project new servers and configurations go to.
	 */
	public static final String SERVERS_PROJECT = "Servers";

	private static ResourceManager instance;

	/**
	 * IServerResource to its location's full path, in load order.
	 */
	private Map locations = new LinkedHashMap();

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
			instance.loadAll();
		}
		return instance;
	}

	/**
	 * Writes the properties of the server or configuration to the file, made or replaced; a
	 * failure is an error of the plug-in.
	 */
	public static void saveProperties(IServerResource resource, Properties properties, String comment, IFile file, String pluginId, IProgressMonitor monitor) throws ServerException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			properties.store(out, comment);
			if (file.exists())
				file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, monitor);
			else
				file.create(new ByteArrayInputStream(out.toByteArray()), true, monitor);
		} catch (IOException | CoreException e) {
			throw new ServerException(new Status(IStatus.ERROR, pluginId, 0, "Cannot save " + resource.getName() + ": " + e.getMessage(), e));
		}
	}

	/**
	 * The properties in the file of a server or configuration; a failure is an error of the
	 * plug-in.
	 */
	public static Properties loadProperties(IFile file, String pluginId) throws ServerException {
		Properties properties = new Properties();
		try (InputStream in = file.getContents()) {
			properties.load(in);
		} catch (IOException | CoreException e) {
			throw new ServerException(new Status(IStatus.ERROR, pluginId, 0, "Cannot read " + file.getFullPath() + ": " + e.getMessage(), e));
		}
		return properties;
	}

	static File getStateFile(String name) {
		File folder = Platform.getLocation().append(".metadata").append(".plugins").append(ServerCore.PLUGIN_ID).toFile();
		folder.mkdirs();
		return new File(folder, name);
	}

	private Properties readIndex() {
		Properties index = new Properties();
		File file = getStateFile("resources.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				index.load(in);
			} catch (IOException e) {
				// an unreadable index lists nothing
			}
		}
		return index;
	}

	private void writeIndex() {
		Properties index = new Properties();
		for (Iterator it = locations.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			index.put(entry.getValue(), ((IServerResource) entry.getKey()).getFactoryId());
		}
		try (OutputStream out = new FileOutputStream(getStateFile("resources.properties"))) {
			index.store(out, "server resources: location = factory id");
		} catch (IOException e) {
			// the resources stay in this session only
		}
	}

	private void loadAll() {
		Properties index = readIndex();
		IProgressMonitor monitor = new NullProgressMonitor();
		for (int pass = 0; pass < 2; pass++) {
			for (Iterator it = index.keySet().iterator(); it.hasNext();) {
				String path = (String) it.next();
				String factoryId = index.getProperty(path);
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
				if (resource == null)
					continue;
				try {
					IServerResource loaded = null;
					IServerConfigurationFactory configurationFactory = ServerCore.getCreationManager().getServerConfigurationFactory(factoryId);
					IServerFactory serverFactory = ServerCore.getCreationManager().getServerFactory(factoryId);
					if (pass == 0 && configurationFactory != null)
						loaded = configurationFactory.getDelegate().load(resource, monitor);
					else if (pass == 1 && serverFactory != null)
						loaded = serverFactory.getDelegate().load(resource, monitor);
					if (loaded != null)
						locations.put(loaded, path);
				} catch (Exception e) {
					System.err.println("[" + ServerCore.PLUGIN_ID + "] cannot load " + path + ": " + e);
				}
			}
		}
	}

	public List getServers() {
		List list = new ArrayList();
		for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
			Object resource = it.next();
			if (resource instanceof IServer)
				list.add(resource);
		}
		return list;
	}

	public List getServerConfigurations() {
		List list = new ArrayList();
		for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
			Object resource = it.next();
			if (resource instanceof IServerConfiguration)
				list.add(resource);
		}
		return list;
	}

	public IResource getServerResourceLocation(IServerResource resource) {
		String path = getRef(resource);
		return (path == null) ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
	}

	/**
	 * The reference of a kept resource (its location's full path), or null.
	 */
	public String getRef(IServerResource resource) {
		return (String) locations.get(resource);
	}

	/**
	 * The kept resource with that reference, or null.
	 */
	public IServerResource getResource(String ref) {
		for (Iterator it = locations.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(ref))
				return (IServerResource) entry.getKey();
		}
		return null;
	}

	/**
	 * Saves the resource where it is kept, or as a new one &lt;name&gt;&lt;extension&gt; in the
	 * Servers project, and lists it.
	 */
	public void save(IServerResource resource, String extension, IProgressMonitor monitor) throws ServerException {
		String ref = getRef(resource);
		IPath path = (ref == null) ? new Path(SERVERS_PROJECT).append(resource.getName() + extension).makeAbsolute() : new Path(ref);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
		try {
			if (!project.exists())
				project.create(monitor);
			if (!project.isOpen())
				project.open(monitor);
		} catch (CoreException e) {
			throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, e.getMessage(), e));
		}
		resource.save(project, path.removeFirstSegments(1), monitor);
		locations.put(resource, path.toString());
		writeIndex();
	}
}

// Part of the stand-in of the host's server tooling: the base of the stand-in's servers that run
// nothing (the local test server, the application server 5 test server). Start reports the states
// starting and started to handleServerStateChanged, stop stopping and stopped, as a launcher
// reports the states of the server it runs. Each is kept as a properties file: name,
// configuration-ref and what a subclass adds.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.util.Server;

import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;

/**
 * A server that runs nothing; its file is written with the factory id as comment, and a failure
 * to write or read it is an error of the plug-in.
 */
public abstract class PlainServer extends Server implements IStartableServer {
	private final String pluginId;

	protected PlainServer(String pluginId) {
		this.pluginId = pluginId;
		serverState = SERVER_STOPPED;
	}

	public void start(ILaunch launch, byte startMode, IProgressMonitor monitor) throws ServerException {
		this.startMode = startMode;
		setServerState(SERVER_STARTING);
		handleServerStateChanged(1, null);
		handleServerStateChanged(2, null);
	}

	public void stop() {
		if (serverState == SERVER_STOPPED)
			return;
		handleServerStateChanged(4, null);
		handleServerStateChanged(5, null);
	}

	public void terminate() {
		setServerState(SERVER_STOPPED);
	}

	/**
	 * The settings to keep; subclasses add theirs.
	 */
	protected void saveState(Properties properties) {
		properties.setProperty("name", name);
		if (configurationRef != null)
			properties.setProperty("configuration-ref", configurationRef);
	}

	protected void loadState(Properties properties) {
		name = properties.getProperty("name", "");
		configurationRef = properties.getProperty("configuration-ref");
	}

	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		saveState(properties);
		ResourceManager.saveProperties(this, properties, getFactoryId(), project.getFile(path), pluginId, monitor);
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		loadState(ResourceManager.loadProperties((IFile) resource, pluginId));
	}
}

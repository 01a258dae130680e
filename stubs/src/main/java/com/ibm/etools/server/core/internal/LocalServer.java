// Part of the stand-in of the host's server tooling: a plain local test server type. It runs
// nothing: start goes through the states starting and started (in the start mode's state), stop
// through stopping and stopped. It serves a web module under http://<host>:<port>/<context root>/,
// host and port kept in its file (default localhost, 8080).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.j2ee.IWebModule;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;

/**
 * Kept as a properties file: name, configuration-ref, host, port.
 */
public class LocalServer extends Server implements IStartableServer {
	public static final String FACTORY_ID = "com.ibm.etools.server.core.localServer";

	protected String host = "localhost";
	protected String port = "8080";

	public LocalServer() {
		serverState = SERVER_STOPPED;
	}

	public String getFactoryId() {
		return FACTORY_ID;
	}

	public boolean isSupportedConfiguration(IServerConfiguration configuration) {
		return configuration instanceof LocalServerConfiguration;
	}

	public URL getRootURL(IDeployable deployable) {
		if (!(deployable instanceof IWebModule))
			return null;
		try {
			return new URL("http://" + host + ":" + port + "/" + ((IWebModule) deployable).getContextRoot() + "/");
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public void start(ILaunch launch, byte startMode, IProgressMonitor monitor) throws ServerException {
		startWithoutRuntime(startMode);
	}

	public void stop() {
		stopWithoutRuntime();
	}

	public void terminate() {
		setServerState(SERVER_STOPPED);
	}

	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		properties.setProperty("name", name);
		if (configurationRef != null)
			properties.setProperty("configuration-ref", configurationRef);
		properties.setProperty("host", host);
		properties.setProperty("port", port);
		ResourceManager.saveProperties(this, properties, "local test server", project.getFile(path), ServerCore.PLUGIN_ID, monitor);
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		Properties properties = ResourceManager.loadProperties((IFile) resource, ServerCore.PLUGIN_ID);
		name = properties.getProperty("name", "");
		configurationRef = properties.getProperty("configuration-ref");
		host = properties.getProperty("host", host);
		port = properties.getProperty("port", port);
	}
}

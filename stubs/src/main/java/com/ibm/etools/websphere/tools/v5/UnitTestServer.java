// Stand-in for the host's application server 5 test server, kept as a properties file (name,
// configuration-ref). The stand-in runs no application server: start reports state 1 starting and
// 2 started, stop 4 stopping and 5 stopped to handleServerStateChanged, as the host's launcher
// reports the states of the server it runs; they become the server's state (started in debug mode
// is 3, in profile mode 7).
package com.ibm.etools.websphere.tools.v5;

import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.tools.internal.servers.IServerStateChangeListener;

/**
 * A test server on this machine.
 */
public abstract class UnitTestServer extends Server implements IStartableServer, IServerStateChangeListener {
	protected boolean isLocal = true;
	protected String hostAddress = "localhost";

	public UnitTestServer() {
		serverState = SERVER_STOPPED;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public ServerConfiguration getServerConfiguration() {
		return (ServerConfiguration) Reference.getServerConfigurationByRef(configurationRef);
	}

	/**
	 * http://host:port of the configuration's server.
	 */
	public String getBaseURL() {
		ServerConfiguration configuration = getServerConfiguration();
		Integer port = (configuration == null) ? null : configuration.getPortNum();
		return "http://" + getHostAddress() + ((port == null) ? "" : ":" + port);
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
		ResourceManager.saveProperties(this, properties, getFactoryId(), project.getFile(path), "com.ibm.etools.websphere.tools.v5", monitor);
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		Properties properties = ResourceManager.loadProperties((IFile) resource, "com.ibm.etools.websphere.tools.v5");
		name = properties.getProperty("name", "");
		configurationRef = properties.getProperty("configuration-ref");
	}
}

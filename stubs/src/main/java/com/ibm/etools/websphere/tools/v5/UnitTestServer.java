// Stand-in for the host's application server 5 test server, kept as a properties file (name,
// configuration-ref). The stand-in runs no application server: start reports state 1 starting and
// 2 started, stop 4 stopping and 5 stopped to handleServerStateChanged, as the host's launcher
// reports the states of the server it runs; they become the server's state (started in debug mode
// is 3, in profile mode 7).
package com.ibm.etools.websphere.tools.v5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.tools.internal.servers.IServerStateChangeListener;

/**
 * A test server on this machine.
 */
public abstract class UnitTestServer extends Server implements IStartableServer, IServerStateChangeListener {
	protected boolean isLocal = true;
	protected String hostAddress = "localhost";
	protected byte startMode;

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
		this.startMode = startMode;
		setServerState(SERVER_STARTING);
		handleServerStateChanged(1, null);
		handleServerStateChanged(2, null);
	}

	public void handleServerStateChanged(int state, String data) {
		switch (state) {
			case 1 :
				setServerState(SERVER_STARTING);
				break;
			case 2 :
				// a server stopped while it was told so is not started
				if (serverState == SERVER_STARTING)
					setServerState((startMode == 1) ? SERVER_STARTED_DEBUG : (startMode == 2) ? SERVER_STARTED_PROFILE : SERVER_STARTED);
				break;
			case 4 :
				setServerState(SERVER_STOPPING);
				break;
			case 5 :
				setServerState(SERVER_STOPPED);
				break;
		}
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

	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		properties.setProperty("name", name);
		if (configurationRef != null)
			properties.setProperty("configuration-ref", configurationRef);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			properties.store(out, getFactoryId());
			IFile file = project.getFile(path);
			if (file.exists())
				file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, monitor);
			else
				file.create(new ByteArrayInputStream(out.toByteArray()), true, monitor);
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.v5", 0, "Cannot save " + name + ": " + e.getMessage(), e));
		}
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		try {
			InputStream in = ((IFile) resource).getContents();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.v5", 0, "Cannot read " + resource.getFullPath() + ": " + e.getMessage(), e));
		}
		name = properties.getProperty("name", "");
		configurationRef = properties.getProperty("configuration-ref");
	}
}

// Stand-in for the host's server tooling class of the same name: the base of server types.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.IMemento;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A server with a name, a state and the reference of its configuration (the restart and
 * configuration sync flags set on it are not kept). setServerState tells the server's state
 * listeners.
 */
public abstract class Server implements IServer {
	protected String name = "";
	protected byte serverState = SERVER_UNKNOWN;
	public String configurationRef;
	/**
	 * The mode of the last start: 0 run, 1 debug, 2 profile.
	 */
	protected byte startMode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getServerState() {
		return serverState;
	}

	public void setServerState(byte state) {
		if (state == serverState)
			return;
		serverState = state;
		ServerCore.getServerControl(this).fireServerStateChangeEvent();
	}

	public String getConfigurationRef() {
		return configurationRef;
	}

	/**
	 * Sets the configuration the server runs (the host does it when it pairs a new server with its
	 * configuration).
	 */
	public void setConfigurationRef(String ref) {
		configurationRef = ref;
	}

	public void setRestartNeeded(boolean restartNeeded) {
	}

	public void fireRestartStateChangeEvent() {
		ServerCore.getServerControl(this).fireServerStateChangeEvent();
	}

	/**
	 * 0 in sync, 1 the server's copy is newer, 2 the workspace's copy is newer.
	 */
	public void setConfigurationSyncState(byte state) {
	}

	/**
	 * Takes a state that the server's launcher reports (1 starting, 2 started, 4 stopping,
	 * 5 stopped) as the server's state: started is that of the start mode (3 in debug mode, 7 in
	 * profile mode) and counts only while the server is starting.
	 */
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

	/**
	 * The URL under which the server shows the deployable; null when it doesn't serve it.
	 */
	public URL getRootURL(IDeployable deployable) {
		return null;
	}

	public void updateConfiguration(IServerConfiguration configuration) {
	}

	public IStatus publishStart(IProgressMonitor monitor) {
		return new Status(IStatus.OK, "com.ibm.etools.server.core", 0, "", null);
	}

	public IStatus publishStop(IProgressMonitor monitor) {
		return new Status(IStatus.OK, "com.ibm.etools.server.core", 0, "", null);
	}

	public IPublisher getPublisher(List parents, IPublishable publishable) {
		return null;
	}

	public boolean isTerminateOnShutdown() {
		return true;
	}

	public void load(URL url, IProgressMonitor monitor) throws ServerException {
	}

	/**
	 * Reads the name and configuration reference of the older memento form.
	 */
	protected void loadState(IMemento memento) {
		if (memento.getString("name") != null)
			name = memento.getString("name");
		if (memento.getString("configuration-ref") != null)
			configurationRef = memento.getString("configuration-ref");
	}

	public String toString() {
		return getClass().getName() + " " + name;
	}
}

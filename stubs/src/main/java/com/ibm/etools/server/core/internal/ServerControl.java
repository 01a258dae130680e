// Stand-in for the host's server tooling class of the same name: starts, stops, restarts and
// publishes one server, and tells its state listeners.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.Reference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * The listeners belong to the server, so every ServerControl of one server tells the same ones.
 */
public class ServerControl {
	private static final Map LISTENERS = Collections.synchronizedMap(new IdentityHashMap());

	protected IServer server;

	/**
	 * The mode restart starts in (0 run, 1 debug, 2 profile): the mode of the last start.
	 */
	protected byte lastDebugMode;

	public ServerControl(IServer server) {
		this.server = server;
	}

	private List listeners() {
		List list = (List) LISTENERS.get(server);
		if (list == null) {
			list = new ArrayList();
			LISTENERS.put(server, list);
		}
		return list;
	}

	public void addServerStateListener(IServerStateListener listener) {
		synchronized (LISTENERS) {
			if (!listeners().contains(listener))
				listeners().add(listener);
		}
	}

	public void removeServerStateListener(IServerStateListener listener) {
		synchronized (LISTENERS) {
			listeners().remove(listener);
		}
	}

	/**
	 * Tells the listeners the server's current state.
	 */
	public void fireServerStateChangeEvent() {
		Object[] copy;
		synchronized (LISTENERS) {
			copy = listeners().toArray();
		}
		byte state = server.getServerState();
		for (int i = 0; i < copy.length; i++)
			((IServerStateListener) copy[i]).serverStateChange(server, state);
	}

	/**
	 * Launches the server in the mode; the launch calls the server's start.
	 */
	public void start(byte mode, IProgressMonitor monitor) throws ServerException {
		lastDebugMode = mode;
		ServerCore.getServerControl(server).lastDebugMode = mode;
		ServerLaunchConfigurationDelegate.launch(server, mode, monitor);
	}

	public void stop() {
		if (server instanceof IStartableServer)
			((IStartableServer) server).stop();
	}

	/**
	 * Stops the server and returns when it is stopped.
	 */
	public void synchronousStop() throws ServerException {
		stop();
		if (server.getServerState() != IServer.SERVER_STOPPED && server instanceof IStartableServer)
			((IStartableServer) server).terminate();
	}

	/**
	 * Stops the server and starts it in lastDebugMode.
	 */
	public void restart() {
		try {
			synchronousStop();
			start(lastDebugMode, new NullProgressMonitor());
		} catch (ServerException e) {
			System.err.println("[" + ServerCore.PLUGIN_ID + "] restart of " + server + " failed: " + e.getMessage());
		}
	}

	/**
	 * Publishes the configuration's deployables with the server's publishers.
	 */
	public IStatus publish(IProgressMonitor monitor) {
		MultiStatus status = new MultiStatus(ServerCore.PLUGIN_ID, 0, "Publishing " + server.getName(), null);
		status.add(server.publishStart(monitor));
		IServerConfiguration configuration = Reference.getServerConfigurationByRef(server.getConfigurationRef());
		IDeployable[] deployables = (configuration == null) ? new IDeployable[0] : configuration.getDeployables();
		for (int i = 0; i < deployables.length; i++) {
			if (!(deployables[i] instanceof IPublishable))
				continue;
			IPublisher publisher = server.getPublisher(new ArrayList(), (IPublishable) deployables[i]);
			try {
				IStatus[] result = (publisher == null) ? null : publisher.publish(((IPublishable) deployables[i]).members(), monitor);
				for (int j = 0; result != null && j < result.length; j++)
					status.add(result[j]);
			} catch (ServerException e) {
				status.add(e.getStatus());
			}
		}
		IStatus stop = server.publishStop(monitor);
		status.add((stop == null) ? new Status(IStatus.OK, ServerCore.PLUGIN_ID, 0, "", null) : stop);
		return status;
	}
}

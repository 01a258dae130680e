// Stand-in for the host's server tooling interface of the same name: a server type's own object.
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * A server. States: 0 unknown, 1 starting, 2 started, 3 started in debug mode, 4 stopping,
 * 5 stopped, 6 unsupported, 7 started in profile mode. Start modes: 0 run, 1 debug, 2 profile.
 */
public interface IServer extends IServerResource {
	public static final byte SERVER_UNKNOWN = 0;
	public static final byte SERVER_STARTING = 1;
	public static final byte SERVER_STARTED = 2;
	public static final byte SERVER_STARTED_DEBUG = 3;
	public static final byte SERVER_STOPPING = 4;
	public static final byte SERVER_STOPPED = 5;
	public static final byte SERVER_STARTED_PROFILE = 7;

	public byte getServerState();

	/**
	 * The reference of the configuration the server runs (see Reference), or null.
	 */
	public String getConfigurationRef();

	/**
	 * Called when the server's configuration has changed.
	 */
	public void updateConfiguration(IServerConfiguration configuration);

	public IStatus publishStart(IProgressMonitor monitor);

	public IStatus publishStop(IProgressMonitor monitor);

	/**
	 * The publisher of the publishable, with its parents.
	 */
	public IPublisher getPublisher(List parents, IPublishable publishable);

	/**
	 * Reads the server from outside the workspace (an import).
	 */
	public void load(URL url, IProgressMonitor monitor) throws ServerException;
}

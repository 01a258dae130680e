// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;

/**
 * A server that the workbench starts and stops.
 */
public interface IStartableServer extends IServer {
	/**
	 * Starts the server in the start mode (0 run, 1 debug, 2 profile) as part of the launch.
	 */
	public void start(ILaunch launch, byte startMode, IProgressMonitor monitor) throws ServerException;

	public void stop();

	public void terminate();
}

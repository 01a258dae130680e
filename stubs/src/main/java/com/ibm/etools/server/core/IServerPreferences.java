// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The server tooling's settings.
 */
public interface IServerPreferences {
	/**
	 * The server the user chose to run the deployable on, or null.
	 */
	public IServer getDeployableServerPreference(IDeployable deployable);

	public void setDeployableServerPreference(IDeployable deployable, IServer server, IProgressMonitor monitor) throws CoreException;

	/**
	 * Whether a server is published before it runs something.
	 */
	public boolean isAutoPublishing();
}

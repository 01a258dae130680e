// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IServerResource;

import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * The servers and configurations kept in the workspace.
 */
public interface IResourceManager {
	/**
	 * The IServer list.
	 */
	public List getServers();

	/**
	 * The IServerConfiguration list.
	 */
	public List getServerConfigurations();

	/**
	 * The file (server) or folder (configuration) the resource is kept in; null when it isn't kept.
	 */
	public IResource getServerResourceLocation(IServerResource resource);
}

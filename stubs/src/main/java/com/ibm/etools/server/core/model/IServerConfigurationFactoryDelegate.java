// Stand-in for the host's server tooling interface of the same name
// (serverConfigurationFactories class).
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates and loads the configurations of one configuration type.
 */
public interface IServerConfigurationFactoryDelegate {
	public IServerConfiguration create(IProgressMonitor monitor);

	public IServerConfiguration load(IResource resource, IProgressMonitor monitor) throws ServerException;

	/**
	 * The deployables to add to a configuration of this type so that it runs the deployable
	 * (the deployable itself, or what contains it); empty or null when it can't.
	 */
	public List getParentDeployables(IDeployable deployable) throws ServerException;
}

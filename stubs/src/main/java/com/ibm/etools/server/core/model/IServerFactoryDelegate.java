// Stand-in for the host's server tooling interface of the same name (serverFactories class).
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates and loads the servers of one server type.
 */
public interface IServerFactoryDelegate {
	public IServer create(IProgressMonitor monitor);

	public String getDefaultConfigurationFactoryId();

	public IServer load(IResource resource, IProgressMonitor monitor) throws ServerException;
}

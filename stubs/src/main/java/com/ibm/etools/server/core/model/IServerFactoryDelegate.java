// Stand-in for the host's server tooling interface of the same name (serverFactories class).
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Creates and loads the servers of one server type.
 */
public interface IServerFactoryDelegate {
	public IServer create(IProgressMonitor monitor);

	public String getDefaultConfigurationFactoryId();

	public String getId();

	public IServer importLoad(URL url, IProgressMonitor monitor) throws ServerException;

	public boolean isDefaultAvailable();

	/**
	 * OK when a default server of this type can run the deployable.
	 */
	public IStatus isDefaultAvailable(IDeployable deployable);

	public IServer load(IResource resource, IProgressMonitor monitor) throws ServerException;
}

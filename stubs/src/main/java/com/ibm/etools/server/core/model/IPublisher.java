// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.resources.IPublishableResource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Copies a publishable's resources to a server.
 */
public interface IPublisher {
	public IStatus[] publish(IPublishableResource[] resource, IProgressMonitor monitor) throws ServerException;
}

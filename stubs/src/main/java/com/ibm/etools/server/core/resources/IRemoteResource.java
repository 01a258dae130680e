// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;

import org.eclipse.core.runtime.IPath;

/**
 * A resource as published on the server.
 */
public interface IRemoteResource {
	public IPath getPath();
}

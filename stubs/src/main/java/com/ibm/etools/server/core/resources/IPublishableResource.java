// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;

import org.eclipse.core.runtime.IPath;

/**
 * A file or folder of a publishable.
 */
public interface IPublishableResource {
	public String getName();

	/**
	 * The path relative to the publishable's root.
	 */
	public IPath getPath();
}

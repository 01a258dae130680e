// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;

import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A server or a server configuration, kept as a file or folder in the workspace.
 */
public interface IServerResource {
	public String getName();

	public void setName(String name);

	/**
	 * The id of the factory that creates and loads this resource.
	 */
	public String getFactoryId();

	/**
	 * Writes the resource to the path (a file for a server, a folder for a configuration) of the
	 * project.
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException;

	/**
	 * Reads the resource from what save wrote.
	 */
	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException;

	/**
	 * Reads the resource from outside the workspace (an import).
	 */
	public void load(URL url, IProgressMonitor monitor) throws ServerException;
}

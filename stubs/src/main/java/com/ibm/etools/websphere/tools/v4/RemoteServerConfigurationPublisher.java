// Stand-in for the host's application server 4 publisher of a configuration to a remote server.
package com.ibm.etools.websphere.tools.v4;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.rft.api.IConnection;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.resources.IPublishableFolder;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.IRemoteResource;

/**
 * Sends a configuration over the server's connection; subclasses do the publish.
 */
public abstract class RemoteServerConfigurationPublisher implements IPublisher {
	protected WebSphereRemoteServer server;
	protected ServerConfiguration config;
	protected IConnection connection;

	public RemoteServerConfigurationPublisher(WebSphereRemoteServer server, ServerConfiguration config, IConnection connection) {
		this.server = server;
		this.config = config;
		this.connection = connection;
	}

	public IPath getMappedLocation(IPublishableResource resource) {
		return null;
	}

	public boolean shouldMapMembers(IPublishableFolder folder) {
		return false;
	}

	public IRemoteResource[] getRemoteResources(IProgressMonitor monitor) {
		return new IRemoteResource[0];
	}

	public IStatus[] delete(IRemoteResource[] resources, IProgressMonitor monitor) {
		return new IStatus[0];
	}

	public IStatus deleteAll(IProgressMonitor monitor) {
		return new Status(IStatus.OK, WebSpherePluginV4.PLUGIN_ID, 0, "", null);
	}
}

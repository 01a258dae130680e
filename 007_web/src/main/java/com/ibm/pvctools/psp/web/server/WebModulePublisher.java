package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.resources.IPublishableFolder;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.IRemoteResource;
import com.ibm.etools.server.j2ee.IWebModule;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * A J2EE web publisher class.
 */
public class WebModulePublisher implements IPublisher {
	/**
	 * Publishes by reinstalling the whole module. There is no per-resource mapping, so the
	 * resources passed in are ignored.
	 */
	protected IWebModule publishable;
	protected AbstractPSPServer server;
	
	/**
	 * Creates a publisher for the given web module on the given server.
	 */
	public WebModulePublisher(AbstractPSPServer server, IWebModule mod) {
		publishable = mod;
		this.server = server;
	}

	/**
	 * @see IPublisher#publish
	 */
	public IStatus[] publish(IPublishableResource[] resource, IProgressMonitor monitor) throws ServerException {
		// Redeploy the module by uninstalling and installing it again
		server.uninstallDeployable(this.publishable);
		// Uninstalls first, then installs the same module again, so every publish redeploys all of
		// it.
		server.installDeployables(new IWebModule[]{this.publishable}, monitor);
		// Returns no status array, even on success.
		return null;
	}

	/**
	 * @see IPublisher#getMappedLocation
	 */
	public IPath getMappedLocation(IPublishableResource resource) {
		return null;
	}

	/**
	 * @see IPublisher#shouldMapMembers
	 */
	public boolean shouldMapMembers(IPublishableFolder folder) {
		// Folders are never mapped member by member; publishing always works on the whole module.
		return false;
	}

	/**
	 * @see IPublisher#getRemoteResources
	 */
	public IRemoteResource[] getRemoteResources(IProgressMonitor monitor) throws ServerException {
		return null;
	}

	/**
	 * @see IPublisher#delete
	 */
	public IStatus[] delete(IRemoteResource[] resource, IProgressMonitor monitor) throws ServerException {
		return null;
	}
	
	/**
	 * @see IPublisher#deleteAll
	 */
	public IStatus deleteAll(IProgressMonitor monitor) throws ServerException {
		return null;
	}

}

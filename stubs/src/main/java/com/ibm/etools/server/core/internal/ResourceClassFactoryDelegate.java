// Part of the stand-in of the host's server tooling core: the factory of a server or
// configuration type whose extension names the resource class itself rather than a delegate.
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationFactoryDelegate;
import com.ibm.etools.server.core.model.IServerFactoryDelegate;
import com.ibm.etools.server.core.model.IServerResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Creates the class with its no-argument constructor; loads by creating it and calling reload
 * (or load for an import).
 */
public abstract class ResourceClassFactoryDelegate {
	protected IConfigurationElement element;

	protected ResourceClassFactoryDelegate(IConfigurationElement element) {
		this.element = element;
	}

	protected IServerResource newResource() {
		try {
			return (IServerResource) element.createExecutableExtension("class");
		} catch (CoreException e) {
			return null;
		}
	}

	protected IServerResource loadResource(Object from, IProgressMonitor monitor) throws ServerException {
		IServerResource resource = newResource();
		if (resource == null)
			throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, "Cannot create " + element.getAttribute("class"), null));
		if (from instanceof IResource)
			resource.reload((IResource) from, monitor);
		else if (resource instanceof IServer)
			((IServer) resource).load((URL) from, monitor);
		else
			try {
				// a configuration class imports with its own load(URL, IProgressMonitor)
				resource.getClass().getMethod("load", new Class[] {URL.class, IProgressMonitor.class}).invoke(resource, new Object[] {from, monitor});
			} catch (Exception e) {
				throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, "Cannot import " + from + ": " + e, e));
			}
		return resource;
	}

	/**
	 * A server type; its configuration type is the attribute configurationFactoryId.
	 */
	public static class Server extends ResourceClassFactoryDelegate implements IServerFactoryDelegate {
		public Server(IConfigurationElement element) {
			super(element);
		}

		public IServer create(IProgressMonitor monitor) {
			return (IServer) newResource();
		}

		public String getDefaultConfigurationFactoryId() {
			return element.getAttribute("configurationFactoryId");
		}

		public IServer load(IResource resource, IProgressMonitor monitor) throws ServerException {
			return (IServer) loadResource(resource, monitor);
		}
	}

	/**
	 * A configuration type; it takes a deployable when a new configuration's canAddDeployable
	 * says so.
	 */
	public static class Configuration extends ResourceClassFactoryDelegate implements IServerConfigurationFactoryDelegate {
		public Configuration(IConfigurationElement element) {
			super(element);
		}

		public IServerConfiguration create(IProgressMonitor monitor) {
			return (IServerConfiguration) newResource();
		}

		public IServerConfiguration load(IResource resource, IProgressMonitor monitor) throws ServerException {
			return (IServerConfiguration) loadResource(resource, monitor);
		}

		public List getParentDeployables(IDeployable deployable) {
			List parents = new ArrayList();
			IServerResource configuration = newResource();
			if (configuration instanceof IServerConfiguration && ((IServerConfiguration) configuration).canAddDeployable(deployable))
				parents.add(deployable);
			return parents;
		}
	}
}

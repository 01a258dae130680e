// Part of the stand-in of the host's server tooling core: a serverConfigurationFactories extension
// (<factory id name class>).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfigurationFactoryDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The class is an IServerConfigurationFactoryDelegate, or the configuration class itself.
 */
public class ServerConfigurationFactory implements IServerConfigurationFactory {
	private IConfigurationElement element;
	private IServerConfigurationFactoryDelegate delegate;

	public ServerConfigurationFactory(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public IServerConfigurationFactoryDelegate getDelegate() {
		if (delegate == null) {
			try {
				Object created = element.createExecutableExtension("class");
				delegate = (created instanceof IServerConfigurationFactoryDelegate) ? (IServerConfigurationFactoryDelegate) created : new ResourceClassFactoryDelegate.Configuration(element);
			} catch (CoreException e) {
				delegate = new ResourceClassFactoryDelegate.Configuration(element);
			}
		}
		return delegate;
	}

	public List getParentDeployables(IDeployable deployable) throws ServerException {
		List parents = getDelegate().getParentDeployables(deployable);
		return (parents == null) ? new ArrayList() : parents;
	}

	public String toString() {
		return "ServerConfigurationFactory " + getId();
	}
}

// Part of the stand-in of the host's server tooling core: a serverFactories extension
// (<factory id name class [configurationFactoryId] [launchModes]>, launchModes a comma list of
// run, debug, profile; run when missing).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServerFactoryDelegate;

import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The class is an IServerFactoryDelegate, or the server class itself.
 */
public class ServerFactory implements IServerFactory {
	private static final String[] MODES = {"run", "debug", "profile"};

	private IConfigurationElement element;
	private IServerFactoryDelegate delegate;

	public ServerFactory(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public String getLabel() {
		return element.getAttribute("name");
	}

	public IServerFactoryDelegate getDelegate() {
		if (delegate == null) {
			try {
				Object created = element.createExecutableExtension("class");
				delegate = (created instanceof IServerFactoryDelegate) ? (IServerFactoryDelegate) created : new ResourceClassFactoryDelegate.Server(element);
			} catch (CoreException e) {
				delegate = new ResourceClassFactoryDelegate.Server(element);
			}
		}
		return delegate;
	}

	public boolean supportsStartMode(byte startMode) {
		String modes = element.getAttribute("launchModes");
		if (modes == null)
			modes = "run";
		return startMode >= 0 && startMode < MODES.length && Arrays.asList(modes.replace(" ", "").split(",")).contains(MODES[startMode]);
	}

	public IServerConfigurationFactory getDefaultConfigurationFactory() {
		String id = getDelegate().getDefaultConfigurationFactoryId();
		return (id == null) ? null : ServerCore.getCreationManager().getServerConfigurationFactory(id);
	}

	public String toString() {
		return "ServerFactory " + getId();
	}
}

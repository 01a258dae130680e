// Part of the stand-in of the host's server tooling core: a launchableAdapters extension
// (<adapter id class>, class an ILaunchableAdapterDelegate).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ILaunchableAdapter;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableAdapterDelegate;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Hands the question to its delegate.
 */
public class LaunchableAdapter implements ILaunchableAdapter {
	private IConfigurationElement element;
	private ILaunchableAdapterDelegate delegate;

	public LaunchableAdapter(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public ILaunchable getLaunchable(IServer server, IDeployableObject object) throws ServerException {
		if (delegate == null) {
			try {
				delegate = (ILaunchableAdapterDelegate) element.createExecutableExtension("class");
			} catch (CoreException e) {
				throw new ServerException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, e.getMessage(), e));
			}
		}
		return delegate.getLaunchable(server, object);
	}

	public String toString() {
		return "LaunchableAdapter " + getId();
	}
}

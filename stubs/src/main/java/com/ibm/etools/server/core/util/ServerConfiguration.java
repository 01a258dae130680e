// Stand-in for the host's server tooling class of the same name: the base of configuration types.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationListener;
import com.ibm.etools.server.core.resources.IPublishableResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A configuration with a name and a list of deployables that takes any deployable; subclasses
 * narrow and persist it.
 */
public abstract class ServerConfiguration implements IServerConfiguration {
	protected String name = "";
	private List deployableList = new ArrayList();
	private List listeners = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IDeployable[] getDeployables() {
		return (IDeployable[]) deployableList.toArray(new IDeployable[deployableList.size()]);
	}

	public boolean canAddDeployable(IDeployable deployable) {
		return true;
	}

	public boolean canRemoveDeployable(IDeployable deployable) {
		return true;
	}

	public void addDeployable(IDeployable deployable) {
		if (!deployableList.contains(deployable)) {
			deployableList.add(deployable);
			fireConfigurationChildProjectChangeEvent();
		}
	}

	public void removeDeployable(IDeployable deployable) {
		if (deployableList.remove(deployable))
			fireConfigurationChildProjectChangeEvent();
	}

	public String getMemento() {
		return "config";
	}

	public IPublishableResource[] members() throws ServerException {
		return new IPublishableResource[0];
	}

	public void load(URL url, IProgressMonitor monitor) throws ServerException {
	}

	public void addServerConfigurationListener(IServerConfigurationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeServerConfigurationListener(IServerConfigurationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that the deployables or child projects changed.
	 */
	protected void fireConfigurationChildProjectChangeEvent() {
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((IServerConfigurationListener) copy[i]).childProjectChange(this);
	}

	public String toString() {
		return getClass().getName() + " " + name;
	}
}

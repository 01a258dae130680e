// Stand-in for the host's server tooling class of the same name: the base of configuration types.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationListener;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.websphere.tools.internal.util.EnterpriseApplicationProject;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;

/**
 * A configuration with a name and a list of deployables that takes any deployable; subclasses
 * narrow and persist it (a deployable kept under its key, see getDeployableKey) and tell the
 * property change listeners of their changes.
 */
public abstract class ServerConfiguration implements IServerConfiguration {
	protected String name = "";
	private List deployableList = new ArrayList();
	private List listeners = new ArrayList();
	protected Vector<PropertyChangeListener> propertyListeners;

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

	public void addDeployable(IDeployable deployable) {
		if (!deployableList.contains(deployable)) {
			deployableList.add(deployable);
			fireConfigurationChildProjectChangeEvent();
		}
	}

	public String getMemento() {
		return "config";
	}

	public IPublishableResource[] members() throws ServerException {
		return new IPublishableResource[0];
	}

	/**
	 * Tells the listeners that the deployables or child projects changed.
	 */
	protected void fireConfigurationChildProjectChangeEvent() {
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((IServerConfigurationListener) copy[i]).childProjectChange(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyListeners == null)
			propertyListeners = new Vector<PropertyChangeListener>();
		propertyListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyListeners != null)
			propertyListeners.remove(listener);
	}

	protected void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
		if (propertyListeners == null)
			return;
		PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
		Object[] copy = propertyListeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((PropertyChangeListener) copy[i]).propertyChange(event);
	}

	/**
	 * The key a deployable is kept under: &lt;factory id&gt;:&lt;memento&gt;.
	 */
	protected static String getDeployableKey(IDeployable deployable) {
		return deployable.getFactoryId() + ":" + ((IPublishable) deployable).getMemento();
	}

	/**
	 * The deployable of the key (an enterprise application project, or what ServerUtil finds), or
	 * null when it no longer exists.
	 */
	protected static IDeployable getDeployable(String key) {
		int colon = (key == null) ? -1 : key.indexOf(':');
		if (colon < 0)
			return null;
		String factoryId = key.substring(0, colon);
		String memento = key.substring(colon + 1);
		if (EnterpriseApplicationProject.FACTORY_ID.equals(factoryId))
			return J2EEUtil.getEnterpriseApplication(ResourcesPlugin.getWorkspace().getRoot().getProject(memento));
		return ServerUtil.getDeployable(factoryId, memento);
	}

	/**
	 * Keeps the deployables in the properties: count, deployable.&lt;i&gt; = key.
	 */
	protected void storeDeployables(Properties properties) {
		IDeployable[] deployables = getDeployables();
		properties.setProperty("count", String.valueOf(deployables.length));
		for (int i = 0; i < deployables.length; i++)
			properties.setProperty("deployable." + i, getDeployableKey(deployables[i]));
	}

	/**
	 * Adds the deployables the properties keep that still exist.
	 */
	protected void loadDeployables(Properties properties) {
		int count = Integer.parseInt(properties.getProperty("count", "0"));
		for (int i = 0; i < count; i++) {
			IDeployable deployable = getDeployable(properties.getProperty("deployable." + i, ""));
			if (deployable != null)
				addDeployable(deployable);
		}
	}

	public String toString() {
		return getClass().getName() + " " + name;
	}
}

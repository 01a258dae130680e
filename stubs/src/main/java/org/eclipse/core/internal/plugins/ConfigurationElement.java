// Stand-in for the Eclipse 2.1 runtime's configuration element: one XML element of an extension.
package org.eclipse.core.internal.plugins;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * An element read from plugin.xml.
 */
public class ConfigurationElement implements IConfigurationElement {
	private final Extension extension;
	private final String name;
	private final Map attributes = new LinkedHashMap();
	private final List children = new ArrayList();
	private String value;

	ConfigurationElement(Extension extension, String name) {
		this.extension = extension;
		this.name = name;
	}

	void setAttribute(String key, String text) {
		attributes.put(key, text);
	}

	void addChild(ConfigurationElement child) {
		children.add(child);
	}

	void setValue(String text) {
		value = text;
	}

	public Object createExecutableExtension(String propertyName) throws CoreException {
		String className = null;
		Object data = null;
		String attribute = getAttributeAsIs(propertyName);
		if (attribute != null) {
			int colon = attribute.indexOf(':');
			className = (colon < 0) ? attribute : attribute.substring(0, colon);
			data = (colon < 0) ? null : attribute.substring(colon + 1);
		} else {
			IConfigurationElement[] named = getChildren(propertyName);
			if (named.length > 0) {
				className = named[0].getAttributeAsIs("class");
				Hashtable parameters = new Hashtable();
				IConfigurationElement[] list = named[0].getChildren("parameter");
				for (int i = 0; i < list.length; i++) {
					String key = list[i].getAttribute("name");
					String text = list[i].getAttribute("value");
					if (key != null && text != null)
						parameters.put(key, text);
				}
				data = parameters.isEmpty() ? null : parameters;
			}
		}
		if (className == null)
			throw new CoreException(new Status(IStatus.ERROR, Platform.PI_RUNTIME, 1, "No class named by " + propertyName + " in " + name, null));
		PluginDescriptor descriptor = (PluginDescriptor) extension.getDeclaringPluginDescriptor();
		// the declaring plug-in starts before any of its classes is made, as the workbench does
		descriptor.getPlugin();
		Object result;
		try {
			result = Class.forName(className.trim(), true, descriptor.getPluginClassLoader()).getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			throw new CoreException(new Status(IStatus.ERROR, Platform.PI_RUNTIME, 1, "Cannot create " + className + ": " + e, e));
		}
		if (result instanceof IExecutableExtension)
			((IExecutableExtension) result).setInitializationData(this, propertyName, data);
		return result;
	}

	public String getAttribute(String key) {
		String text = getAttributeAsIs(key);
		return (text == null) ? null : extension.getDeclaringPluginDescriptor().getResourceString(text);
	}

	public String getAttributeAsIs(String key) {
		return (String) attributes.get(key);
	}

	public IConfigurationElement[] getChildren() {
		return (IConfigurationElement[]) children.toArray(new IConfigurationElement[children.size()]);
	}

	public IConfigurationElement[] getChildren(String childName) {
		List list = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			ConfigurationElement child = (ConfigurationElement) children.get(i);
			if (child.name.equals(childName))
				list.add(child);
		}
		return (IConfigurationElement[]) list.toArray(new IConfigurationElement[list.size()]);
	}

	public IExtension getDeclaringExtension() {
		return extension;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return (value == null) ? null : extension.getDeclaringPluginDescriptor().getResourceString(value);
	}

	public String getValueAsIs() {
		return value;
	}

	public String toString() {
		return name + attributes;
	}
}

// Stand-in for the Eclipse 2.1 runtime's extension: one <extension> of a plugin.xml.
package org.eclipse.core.internal.plugins;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;

/**
 * An extension read from plugin.xml.
 */
public class Extension implements IExtension {
	private final PluginDescriptor plugin;
	private final String point;
	private final String id;
	private final String label;
	private final List elements = new ArrayList();

	Extension(PluginDescriptor plugin, String point, String id, String label) {
		this.plugin = plugin;
		this.point = point;
		this.id = id;
		this.label = label;
	}

	void addElement(ConfigurationElement element) {
		elements.add(element);
	}

	public IConfigurationElement[] getConfigurationElements() {
		return (IConfigurationElement[]) elements.toArray(new IConfigurationElement[elements.size()]);
	}

	public IPluginDescriptor getDeclaringPluginDescriptor() {
		return plugin;
	}

	public String getExtensionPointUniqueIdentifier() {
		return point;
	}

	public String getLabel() {
		return (label == null) ? "" : plugin.getResourceString(label);
	}

	public String getUniqueIdentifier() {
		return (id == null) ? null : plugin.getUniqueIdentifier() + "." + id;
	}

	public String toString() {
		return point + "/" + getUniqueIdentifier();
	}
}

// Stand-in for the Eclipse 2.1 runtime's extension point: an <extension-point> of a plugin.xml.
package org.eclipse.core.internal.plugins;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

/**
 * An extension point; its extensions are those of every plug-in naming its unique id.
 */
public class ExtensionPoint implements IExtensionPoint {
	private final PluginDescriptor plugin;
	private final String id;

	ExtensionPoint(PluginDescriptor plugin, String id) {
		this.plugin = plugin;
		this.id = id;
	}

	public IConfigurationElement[] getConfigurationElements() {
		List list = new ArrayList();
		IExtension[] extensions = getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement[] elements = extensions[i].getConfigurationElements();
			for (int j = 0; j < elements.length; j++)
				list.add(elements[j]);
		}
		return (IConfigurationElement[]) list.toArray(new IConfigurationElement[list.size()]);
	}

	public IExtension getExtension(String extensionId) {
		IExtension[] extensions = getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			if (extensionId.equals(extensions[i].getUniqueIdentifier()))
				return extensions[i];
		}
		return null;
	}

	public IExtension[] getExtensions() {
		return PluginRegistry.getRegistry().getExtensions(getUniqueIdentifier());
	}

	public String getUniqueIdentifier() {
		return plugin.getUniqueIdentifier() + "." + id;
	}

	public String toString() {
		return getUniqueIdentifier();
	}
}

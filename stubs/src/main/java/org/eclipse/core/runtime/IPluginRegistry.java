// Stand-in for the Eclipse 2.1 runtime interface of the same name: every plug-in found on the class path.
package org.eclipse.core.runtime;

/**
 * The plug-ins, extension points and extensions the platform knows.
 */
public interface IPluginRegistry {
	public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId);

	public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String pointId);

	public IExtension getExtension(String extensionPointId, String extensionId);

	public IExtensionPoint getExtensionPoint(String extensionPointId);

	public IPluginDescriptor getPluginDescriptor(String pluginId);

	public IPluginDescriptor[] getPluginDescriptors();
}

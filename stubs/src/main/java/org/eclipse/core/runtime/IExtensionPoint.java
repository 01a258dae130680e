// Stand-in for the Eclipse 2.1 runtime interface of the same name: an <extension-point> of a plugin.xml.
package org.eclipse.core.runtime;

/**
 * An extension point and the extensions that plug-ins contribute to it.
 */
public interface IExtensionPoint {
	public IConfigurationElement[] getConfigurationElements();

	public IExtension getExtension(String extensionId);

	public IExtension[] getExtensions();
}

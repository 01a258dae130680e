// Stand-in for the Eclipse 2.1 runtime interface of the same name: one <extension> of a plugin.xml.
package org.eclipse.core.runtime;

/**
 * An extension contributed by a plug-in to an extension point.
 */
public interface IExtension {
	public IConfigurationElement[] getConfigurationElements();

	public IPluginDescriptor getDeclaringPluginDescriptor();

	public String getLabel();

	/**
	 * The plug-in id, a dot and the id attribute, or null when the extension has no id.
	 */
	public String getUniqueIdentifier();
}

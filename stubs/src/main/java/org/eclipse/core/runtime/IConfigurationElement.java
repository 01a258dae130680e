// Stand-in for the Eclipse 2.1 runtime interface of the same name: one XML element inside an
// <extension> of a plugin.xml.
package org.eclipse.core.runtime;

/**
 * An element of an extension, with its attributes, children and text.
 */
public interface IConfigurationElement {
	/**
	 * Creates the class named by the attribute (or child element) and hands it its data.
	 */
	public Object createExecutableExtension(String propertyName) throws CoreException;

	/**
	 * The attribute value, with a leading %key taken from plugin.properties; null if absent.
	 */
	public String getAttribute(String name);

	/**
	 * The attribute value as written.
	 */
	public String getAttributeAsIs(String name);

	public IConfigurationElement[] getChildren();

	public IConfigurationElement[] getChildren(String name);

	public IExtension getDeclaringExtension();

	public String getName();

	/**
	 * The element text, translated like attributes; null if there is none.
	 */
	public String getValue();

	public String getValueAsIs();
}

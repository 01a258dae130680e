// Stand-in for the Eclipse 2.1 runtime interface of the same name: a class created from plugin.xml
// that wants its configuration element and data.
package org.eclipse.core.runtime;

/**
 * Implemented by classes that plugin.xml names and that want the element they were made from.
 */
public interface IExecutableExtension {
	/**
	 * Called once right after creation.
	 * @param config the element that named the class
	 * @param propertyName the attribute or child element that held the class name
	 * @param data the text after ':' in the attribute, a Hashtable of parameter children, or null
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException;
}

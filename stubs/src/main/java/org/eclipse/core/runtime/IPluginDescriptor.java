// Stand-in for the Eclipse 2.1 runtime interface of the same name: what plugin.xml says about a plug-in.
package org.eclipse.core.runtime;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A plug-in as declared by its plugin.xml, and the way to its running instance.
 */
public interface IPluginDescriptor {
	/**
	 * A platform:/plugin/&lt;id&gt;/ URL; Platform.asLocalURL gives the folder that holds plugin.xml.
	 */
	public URL getInstallURL();

	/**
	 * The running plug-in, created and started on the first call.
	 */
	public Plugin getPlugin() throws CoreException;

	public ClassLoader getPluginClassLoader();

	/**
	 * The plugin.properties bundle of the install folder.
	 */
	public ResourceBundle getResourceBundle() throws MissingResourceException;

	/**
	 * "%key" gives the key's text from plugin.properties (the key itself when missing); other values
	 * come back unchanged.
	 */
	public String getResourceString(String value);

	public String getUniqueIdentifier();

	public PluginVersionIdentifier getVersionIdentifier();

	public boolean isPluginActivated();
}

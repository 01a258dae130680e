// Stand-in for the Eclipse 2.1 runtime's plug-in descriptor: a plug-in as its plugin.xml declares it.
package org.eclipse.core.internal.plugins;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.Status;

/**
 * A plug-in found by the registry, with its install folder.
 */
public class PluginDescriptor implements IPluginDescriptor {
	private final String id;
	private final String version;
	private final String className;
	private final File folder;
	private final ClassLoader loader;
	final List points = new ArrayList();
	final List extensions = new ArrayList();
	private Plugin plugin;
	private ResourceBundle bundle;

	PluginDescriptor(String id, String version, String className, File folder, ClassLoader loader) {
		this.id = id;
		this.version = (version == null) ? "1.0.0" : version;
		this.className = className;
		this.folder = folder;
		this.loader = loader;
	}

	/**
	 * The real folder that holds plugin.xml, plugin.properties and the plug-in's files.
	 */
	public File getInstallFolder() {
		return folder;
	}

	public URL getInstallURL() {
		try {
			return new URL(null, PlatformURLPluginConnection.PROTOCOL + ":/plugin/" + id + "/", PlatformURLProvider.HANDLER);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public synchronized Plugin getPlugin() throws CoreException {
		if (plugin == null) {
			try {
				if (className == null) {
					plugin = new Plugin(this) {
					};
				} else {
					Class type = Class.forName(className, true, loader);
					plugin = (Plugin) type.getConstructor(new Class[] {IPluginDescriptor.class}).newInstance(new Object[] {this});
				}
			} catch (Throwable e) {
				throw new CoreException(new Status(IStatus.ERROR, Platform.PI_RUNTIME, 1, "Plug-in " + id + " cannot be created: " + e, e));
			}
			plugin.startup();
		}
		return plugin;
	}

	public ClassLoader getPluginClassLoader() {
		return loader;
	}

	public ResourceBundle getResourceBundle() throws MissingResourceException {
		if (bundle == null) {
			try {
				ClassLoader files = new URLClassLoader(new URL[] {folder.toURI().toURL()}, null);
				bundle = ResourceBundle.getBundle("plugin", Locale.getDefault(), files);
			} catch (MalformedURLException e) {
				throw new MissingResourceException(e.getMessage(), "plugin", "");
			}
		}
		return bundle;
	}

	public String getResourceString(String value) {
		ResourceBundle resources = null;
		if (value != null && value.startsWith("%")) {
			try {
				resources = getResourceBundle();
			} catch (MissingResourceException e) {
			}
		}
		return getResourceString(value, resources);
	}

	public String getResourceString(String value, ResourceBundle resources) {
		if (value == null || !value.startsWith("%"))
			return value;
		if (value.startsWith("%%"))
			return value.substring(1);
		int space = value.indexOf(' ');
		String key = (space < 0) ? value.substring(1) : value.substring(1, space);
		// When the text has no space, this stub falls back to the key without its '%', and it
		// never trims the value first; Eclipse trims the value and, with no space, falls back to
		// the whole text with its '%', so "%title" gives "title" here but "%title" there.
		String fallback = (space < 0) ? key : value.substring(space + 1);
		if (resources == null)
			return fallback;
		try {
			return resources.getString(key);
		} catch (MissingResourceException e) {
			return fallback;
		}
	}

	public String getUniqueIdentifier() {
		return id;
	}

	public PluginVersionIdentifier getVersionIdentifier() {
		return new PluginVersionIdentifier(version);
	}

	public boolean isPluginActivated() {
		return plugin != null;
	}

	public String toString() {
		return id + "_" + version;
	}
}

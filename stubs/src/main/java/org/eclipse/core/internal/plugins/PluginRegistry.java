// Stand-in for the Eclipse 2.1 plug-in registry: reads every plugin.xml on the class path.
package org.eclipse.core.internal.plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IPluginRegistry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds plug-ins on the class path: a plugin.xml at the root of a class folder or jar (a module),
 * and plugins/&lt;id&gt;/plugin.xml (stand-in host plug-ins). A plug-in's install folder is the real
 * folder holding its plugin.xml; a plug-in inside a jar is unpacked once under the temp folder
 * (again when the jar changes).
 */
public class PluginRegistry implements IPluginRegistry {
	private static PluginRegistry registry;

	private final Map plugins = new LinkedHashMap();
	private final Map points = new LinkedHashMap();
	private final Map extensions = new LinkedHashMap();

	public static synchronized PluginRegistry getRegistry() {
		if (registry == null) {
			registry = new PluginRegistry();
			registry.load();
		}
		return registry;
	}

	private void load() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = PluginRegistry.class.getClassLoader();
		try {
			Enumeration roots = loader.getResources("plugin.xml");
			while (roots.hasMoreElements()) {
				URL url = (URL) roots.nextElement();
				read(url, "", loader);
			}
			Enumeration hosts = loader.getResources("plugins");
			while (hosts.hasMoreElements()) {
				URL url = (URL) hosts.nextElement();
				if ("file".equals(url.getProtocol())) {
					File[] folders = new File(url.toURI()).listFiles();
					for (int i = 0; folders != null && i < folders.length; i++) {
						if (new File(folders[i], "plugin.xml").isFile())
							read(new File(folders[i], "plugin.xml").toURI().toURL(), "", loader);
					}
				} else if ("jar".equals(url.getProtocol())) {
					JarURLConnection connection = (JarURLConnection) url.openConnection();
					JarFile jar = connection.getJarFile();
					for (Enumeration e = jar.entries(); e.hasMoreElements();) {
						String name = ((JarEntry) e.nextElement()).getName();
						String[] parts = name.split("/");
						if (parts.length == 3 && parts[0].equals("plugins") && parts[2].equals("plugin.xml"))
							read(new URL("jar:" + connection.getJarFileURL() + "!/" + name), "plugins/" + parts[1] + "/", loader);
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the plug-ins: " + e, e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Cannot read the plug-ins: " + e, e);
		}
	}

	/**
	 * Copies the entries under prefix (all but classes when prefix is empty) of the jar the URL
	 * points into to a folder under the temp folder, unless the jar is unchanged since the last copy.
	 */
	private File unpack(URL url, String prefix) throws IOException {
		JarURLConnection connection = (JarURLConnection) url.openConnection();
		connection.setUseCaches(false);
		JarFile jar = connection.getJarFile();
		File jarFile = new File(jar.getName());
		String jarId = jarFile.getName() + "-" + Integer.toHexString(jarFile.getAbsolutePath().hashCode());
		File target = new File(new File(System.getProperty("java.io.tmpdir"), "pvctools-plugins"), jarId + "/" + prefix);
		File stamp = new File(target, ".unpacked");
		String mark = jarFile.length() + "-" + jarFile.lastModified();
		if (stamp.isFile() && mark.equals(new String(java.nio.file.Files.readAllBytes(stamp.toPath()))))
			return target;
		delete(target);
		for (Enumeration e = jar.entries(); e.hasMoreElements();) {
			JarEntry entry = (JarEntry) e.nextElement();
			String name = entry.getName();
			if (entry.isDirectory() || !name.startsWith(prefix) || name.endsWith(".class") || name.startsWith("META-INF/"))
				continue;
			File file = new File(target, name.substring(prefix.length()));
			file.getParentFile().mkdirs();
			InputStream in = jar.getInputStream(entry);
			OutputStream out = new FileOutputStream(file);
			in.transferTo(out);
			out.close();
			in.close();
		}
		target.mkdirs();
		java.nio.file.Files.write(stamp.toPath(), mark.getBytes());
		return target;
	}

	/**
	 * Reads the plugin.xml at the URL; a plug-in in a jar is unpacked from the prefix on.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	private void read(URL url, String prefix, ClassLoader loader) throws IOException, URISyntaxException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = url.openStream();
			document = builder.parse(in);
			in.close();
		} catch (Exception e) {
			throw new IOException("Cannot read " + url + ": " + e, e);
		}
		Element root = document.getDocumentElement();
		String id = attribute(root, "id");
		// A later plugin.xml whose id was already read is skipped in this stub, whatever its
		// version, so the first one on the class path wins; Eclipse keeps the highest version of a
		// plug-in instead.
		if (!"plugin".equals(root.getNodeName()) || id == null || plugins.containsKey(id))
			return;
		File folder = "jar".equals(url.getProtocol()) ? unpack(url, prefix) : new File(url.toURI()).getParentFile();
		// Every plug-in here gets the same shared class loader, unlike Eclipse, where each plug-in
		// has its own class loader built from the libraries its plugin.xml declares.
		PluginDescriptor plugin = new PluginDescriptor(id, attribute(root, "version"), attribute(root, "class"), folder, loader);
		plugins.put(id, plugin);
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (!(children.item(i) instanceof Element))
				continue;
			Element child = (Element) children.item(i);
			// Only extension points and extensions are read in this stub; Eclipse also reads the
			// runtime libraries and required plug-ins of a plugin.xml, which are ignored here.
			if (child.getNodeName().equals("extension-point")) {
				ExtensionPoint point = new ExtensionPoint(plugin, attribute(child, "id"));
				plugin.points.add(point);
				points.put(point.getUniqueIdentifier(), point);
			} else if (child.getNodeName().equals("extension")) {
				Extension extension = new Extension(plugin, attribute(child, "point"), attribute(child, "id"), attribute(child, "name"));
				plugin.extensions.add(extension);
				NodeList elements = child.getChildNodes();
				for (int j = 0; j < elements.getLength(); j++) {
					if (elements.item(j) instanceof Element)
						extension.addElement(element(extension, (Element) elements.item(j)));
				}
				List list = (List) extensions.get(extension.getExtensionPointUniqueIdentifier());
				if (list == null)
					extensions.put(extension.getExtensionPointUniqueIdentifier(), list = new ArrayList());
				list.add(extension);
			}
		}
	}

	private ConfigurationElement element(Extension extension, Element node) {
		ConfigurationElement element = new ConfigurationElement(extension, node.getNodeName());
		for (int i = 0; i < node.getAttributes().getLength(); i++) {
			Node attribute = node.getAttributes().item(i);
			element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuffer text = new StringBuffer();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element)
				element.addChild(element(extension, (Element) child));
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(child.getNodeValue());
		}
		String value = text.toString().trim();
		if (value.length() > 0)
			element.setValue(value);
		return element;
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * The extensions naming the extension point, in class path order.
	 */
	IExtension[] getExtensions(String pointId) {
		List list = (List) extensions.get(pointId);
		return (list == null) ? new IExtension[0] : (IExtension[]) list.toArray(new IExtension[list.size()]);
	}

	public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
		IExtensionPoint point = getExtensionPoint(extensionPointId);
		return (point == null) ? new IConfigurationElement[0] : point.getConfigurationElements();
	}

	public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String pointId) {
		return getConfigurationElementsFor(pluginId + "." + pointId);
	}

	public IExtension getExtension(String extensionPointId, String extensionId) {
		IExtensionPoint point = getExtensionPoint(extensionPointId);
		return (point == null) ? null : point.getExtension(extensionId);
	}

	public IExtensionPoint getExtensionPoint(String extensionPointId) {
		return (IExtensionPoint) points.get(extensionPointId);
	}

	public IPluginDescriptor getPluginDescriptor(String pluginId) {
		return (IPluginDescriptor) plugins.get(pluginId);
	}

	public IPluginDescriptor[] getPluginDescriptors() {
		return (IPluginDescriptor[]) plugins.values().toArray(new IPluginDescriptor[plugins.size()]);
	}
}

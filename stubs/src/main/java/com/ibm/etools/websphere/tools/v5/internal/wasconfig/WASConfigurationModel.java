// Stand-in for the host's application server 5 configuration model: the servers of the
// configuration (each in a node of a cell, with its HTTP port and application class loaders) and the
// shared libraries, kept as one XML file:
//   <wasConfiguration>
//     <server cell node name port><classloader><libraryRef libraryName/></classloader></server>
//     <library name description><classPath>entry</classPath><nativePath>entry</nativePath></library>
//   </wasConfiguration>
// A new model holds one server (localhost, localhost, server1, port 9080) with one class loader.
package com.ibm.etools.websphere.tools.v5.internal.wasconfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.websphere.models.config.classloader.Classloader;
import com.ibm.websphere.models.config.classloader.LibraryRef;
import com.ibm.websphere.models.config.libraries.Library;

/**
 * The lists it hands out are its own: changing them changes the model.
 */
public class WASConfigurationModel {
	/**
	 * A server of a node of a cell.
	 */
	private static class ServerEntry {
		String cell;
		String node;
		String name;
		String port;
		List classloaders = new ArrayList();
	}

	private List servers = new ArrayList();
	private List libraries = new ArrayList();
	private String defaultServerName;

	public WASConfigurationModel() {
		ServerEntry server = new ServerEntry();
		server.cell = "localhost";
		server.node = "localhost";
		server.name = "server1";
		server.port = "9080";
		server.classloaders.add(new Classloader());
		servers.add(server);
	}

	public List getCellNames() {
		List names = new ArrayList();
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerEntry server = (ServerEntry) it.next();
			if (!names.contains(server.cell))
				names.add(server.cell);
		}
		return names;
	}

	public List getNodeNames(String cell) {
		List names = new ArrayList();
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerEntry server = (ServerEntry) it.next();
			if (server.cell.equals(cell) && !names.contains(server.node))
				names.add(server.node);
		}
		return names;
	}

	public List getServerNames(String node) {
		List names = new ArrayList();
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerEntry server = (ServerEntry) it.next();
			if (server.node.equals(node))
				names.add(server.name);
		}
		return names;
	}

	/**
	 * The server the configuration runs: the one set, else the first.
	 */
	public String getDefaultServerName() {
		if (defaultServerName == null && !servers.isEmpty())
			return ((ServerEntry) servers.get(0)).name;
		return defaultServerName;
	}

	public void setDefaultServerName(String name) {
		defaultServerName = name;
	}

	private ServerEntry getDefaultServer() {
		String name = getDefaultServerName();
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerEntry server = (ServerEntry) it.next();
			if (server.name.equals(name))
				return server;
		}
		return null;
	}

	/**
	 * The application class loaders (Classloader) of the default server.
	 */
	public List getApplicationServerClassLoaders() {
		ServerEntry server = getDefaultServer();
		return (server == null) ? new ArrayList() : server.classloaders;
	}

	/**
	 * The HTTP port of the default server, or null.
	 */
	public Integer getHttpPort() {
		ServerEntry server = getDefaultServer();
		try {
			return (server == null) ? null : Integer.valueOf(server.port);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Adds a reference to the library to the class loader (none when there is no class loader).
	 */
	public void addClassLoaderLibraryRef(Classloader classloader, String name) {
		if (classloader != null)
			classloader.getLibraries().add(new LibraryRef(name));
	}

	/**
	 * The shared libraries (Library).
	 */
	public List getSharedLibraries() {
		return libraries;
	}

	/**
	 * Adds a shared library; 0, or 1 when one of that name exists.
	 */
	public int addSharedLibrary(String name, String description, String[] jars, String[] nativePath) {
		for (Iterator it = libraries.iterator(); it.hasNext();) {
			if (((Library) it.next()).getName().equals(name))
				return 1;
		}
		Library library = new Library(name, description);
		for (int i = 0; jars != null && i < jars.length; i++)
			library.getClassPath().add(jars[i]);
		for (int i = 0; nativePath != null && i < nativePath.length; i++)
			library.getNativePath().add(nativePath[i]);
		libraries.add(library);
		return 0;
	}

	/**
	 * Reads the model from the file (the servers, default server and libraries it holds).
	 */
	public void load(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		servers.clear();
		libraries.clear();
		defaultServerName = root.hasAttribute("defaultServer") ? root.getAttribute("defaultServer") : null;
		NodeList list = root.getElementsByTagName("server");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			ServerEntry server = new ServerEntry();
			server.cell = element.getAttribute("cell");
			server.node = element.getAttribute("node");
			server.name = element.getAttribute("name");
			server.port = element.getAttribute("port");
			NodeList loaders = element.getElementsByTagName("classloader");
			for (int j = 0; j < loaders.getLength(); j++) {
				Classloader classloader = new Classloader();
				NodeList refs = ((Element) loaders.item(j)).getElementsByTagName("libraryRef");
				for (int k = 0; k < refs.getLength(); k++)
					addClassLoaderLibraryRef(classloader, ((Element) refs.item(k)).getAttribute("libraryName"));
				server.classloaders.add(classloader);
			}
			servers.add(server);
		}
		list = root.getElementsByTagName("library");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			Library library = new Library(element.getAttribute("name"), element.getAttribute("description"));
			NodeList entries = element.getElementsByTagName("classPath");
			for (int j = 0; j < entries.getLength(); j++)
				library.getClassPath().add(entries.item(j).getTextContent());
			entries = element.getElementsByTagName("nativePath");
			for (int j = 0; j < entries.getLength(); j++)
				library.getNativePath().add(entries.item(j).getTextContent());
			libraries.add(library);
		}
	}

	/**
	 * Writes the model to the file.
	 */
	public void save(File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("wasConfiguration");
		document.appendChild(root);
		if (defaultServerName != null)
			root.setAttribute("defaultServer", defaultServerName);
		for (Iterator it = servers.iterator(); it.hasNext();) {
			ServerEntry server = (ServerEntry) it.next();
			Element element = document.createElement("server");
			element.setAttribute("cell", server.cell);
			element.setAttribute("node", server.node);
			element.setAttribute("name", server.name);
			element.setAttribute("port", server.port);
			for (Iterator loaders = server.classloaders.iterator(); loaders.hasNext();) {
				Element loader = document.createElement("classloader");
				for (Iterator refs = ((Classloader) loaders.next()).getLibraries().iterator(); refs.hasNext();) {
					Element ref = document.createElement("libraryRef");
					ref.setAttribute("libraryName", ((LibraryRef) refs.next()).getLibraryName());
					loader.appendChild(ref);
				}
				element.appendChild(loader);
			}
			root.appendChild(element);
		}
		for (Iterator it = libraries.iterator(); it.hasNext();) {
			Library library = (Library) it.next();
			Element element = document.createElement("library");
			element.setAttribute("name", library.getName());
			element.setAttribute("description", library.getDescription());
			appendEntries(element, "classPath", library.getClassPath());
			appendEntries(element, "nativePath", library.getNativePath());
			root.appendChild(element);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		OutputStream out = new FileOutputStream(file);
		try {
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} finally {
			out.close();
		}
	}

	private static void appendEntries(Element parent, String tag, List entries) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Element entry = parent.getOwnerDocument().createElement(tag);
			entry.setTextContent((String) it.next());
			parent.appendChild(entry);
		}
	}
}

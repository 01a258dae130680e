// Stand-in for the host's memento map of an application server configuration (memento.xml): for
// each module or application name, the deployable that put it there ("factoryId:memento").
package com.ibm.etools.websphere.tools.v4;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Names to deployable keys, kept as &lt;mementos&gt;&lt;entry name key/&gt;&lt;/mementos&gt;.
 */
public class MementoStore {
	private final Map entries = new LinkedHashMap();

	public void addMementoMapEntry(String name, String key) {
		entries.put(name, key);
	}

	public void removeMementoMapEntry(String name) {
		entries.remove(name);
	}

	public String getMementoMapEntry(String name) {
		return (String) entries.get(name);
	}

	/**
	 * Replaces the entries with those of the file; a missing file throws.
	 */
	public void load(URL url, IProgressMonitor monitor) throws Exception {
		InputStream in = url.openStream();
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("entry");
			entries.clear();
			for (int i = 0; i < list.getLength(); i++) {
				Element entry = (Element) list.item(i);
				entries.put(entry.getAttribute("name"), entry.getAttribute("key"));
			}
		} finally {
			in.close();
		}
	}

	public void save(File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("mementos");
		document.appendChild(root);
		for (Object name : entries.keySet()) {
			Element entry = document.createElement("entry");
			entry.setAttribute("name", (String) name);
			entry.setAttribute("key", (String) entries.get(name));
			root.appendChild(entry);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		OutputStream out = new java.io.FileOutputStream(file);
		try {
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} finally {
			out.close();
		}
	}
}

// Stand-in for the bundle tooling's class of the same name: a bundle's META-INF/IVEATTRS.XML (the
// processor, OS, VM and locale it is built for).
package com.ibm.ive.eccomm.bde.tooling;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IStorage;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The attributes of a bundle: each element with text only is a value.
 */
public class BundleAttributes extends BundleKeyValueStore {
	public static BundleAttributes fromStorage(IStorage storage) throws IOException {
		BundleAttributes attributes = new BundleAttributes();
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(storage.getContents()).getElementsByTagName("*");
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				if (element.getElementsByTagName("*").getLength() == 0 && !attributes.values.containsKey(element.getTagName()))
					attributes.values.put(element.getTagName(), element.getTextContent().trim());
			}
		} catch (Exception e) {
			throw new IOException("Cannot read the bundle attributes: " + e, e);
		}
		return attributes;
	}
}

// Stand-in for the host's server tooling class of the same name: a memento on an XML element.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.IMemento;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Values are attributes of the element, children are child elements.
 */
public class XMLMemento implements IMemento {
	private Document document;
	private Element element;

	protected XMLMemento(Document document, Element element) {
		this.document = document;
		this.element = element;
	}

	public static IMemento loadMemento(InputStream in) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return new XMLMemento(document, document.getDocumentElement());
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	public static IMemento loadMemento(URL url) throws IOException {
		return loadMemento(url.openStream());
	}

	public IMemento createChild(String type) {
		Element child = document.createElement(type);
		element.appendChild(child);
		return new XMLMemento(document, child);
	}

	public IMemento getChild(String type) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(type))
				return new XMLMemento(document, (Element) node);
		}
		return null;
	}

	public Boolean getBoolean(String key) {
		String value = getString(key);
		return (value == null) ? null : Boolean.valueOf(value);
	}

	public Integer getInteger(String key) {
		String value = getString(key);
		try {
			return (value == null) ? null : Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String getString(String key) {
		return element.hasAttribute(key) ? element.getAttribute(key) : null;
	}

	public void putInteger(String key, int value) {
		element.setAttribute(key, String.valueOf(value));
	}

	public void putString(String key, String value) {
		if (value != null)
			element.setAttribute(key, value);
	}
}

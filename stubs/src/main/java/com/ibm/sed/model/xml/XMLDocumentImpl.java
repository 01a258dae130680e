// Stand-in for the host's XML document implementation: a xerces document where getElementById
// finds any element by its id attribute, with or without a DTD, whose elements are XMLNodes and
// which tells a listener of each change.
package com.ibm.sed.model.xml;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;

/**
 * The DOM of an XML model.
 */
public class XMLDocumentImpl extends DocumentImpl implements XMLDocument {
	public Element getElementById(String id) {
		return find(getDocumentElement(), id);
	}

	private static Element find(Node node, String id) {
		if (node == null)
			return null;
		if (node.getNodeType() == Node.ELEMENT_NODE && id.equals(((Element) node).getAttribute("id")))
			return (Element) node;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			Element found = find(child, id);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * An element made by name.
	 */
	static class XMLElement extends ElementImpl implements XMLNode {
		XMLElement(CoreDocumentImpl owner, String name) {
			super(owner, name);
		}
	}

	/**
	 * An element made by name space and name, as the parser makes them.
	 */
	static class XMLElementNS extends ElementNSImpl implements XMLNode {
		XMLElementNS(CoreDocumentImpl owner, String namespaceURI, String qualifiedName) {
			super(owner, namespaceURI, qualifiedName);
		}

		XMLElementNS(CoreDocumentImpl owner, String namespaceURI, String qualifiedName, String localName) {
			super(owner, namespaceURI, qualifiedName, localName);
		}
	}

	public Element createElement(String tagName) {
		return new XMLElement(this, tagName);
	}

	public Element createElementNS(String namespaceURI, String qualifiedName) {
		return new XMLElementNS(this, namespaceURI, qualifiedName);
	}

	public Element createElementNS(String namespaceURI, String qualifiedName, String localName) {
		return new XMLElementNS(this, namespaceURI, qualifiedName, localName);
	}

	/**
	 * The listener is given the mutation event of each node inserted or removed and each attribute
	 * or text set.
	 */
	void addChangeListener(EventListener listener) {
		mutationEvents = true;
		String[] types = {"DOMNodeInserted", "DOMNodeRemoved", "DOMAttrModified", "DOMCharacterDataModified"};
		for (int i = 0; i < types.length; i++)
			addEventListener(types[i], listener, false);
	}
}

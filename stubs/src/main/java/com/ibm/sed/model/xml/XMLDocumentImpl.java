// Stand-in for the host's XML document implementation: a xerces document where getElementById
// finds any element by its id attribute, with or without a DTD.
package com.ibm.sed.model.xml;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
}

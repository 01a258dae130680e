package com.ibm.pvctools.psp.web.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtility {

	/**
	 * Checks direct children only, not deeper descendants, and returns the first element with the
	 * given name, or null.
	 */
	public static Element getElementChild(Element e, String name) {
		Node n = e.getFirstChild();
		while (n != null) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (n.getNodeName().equals(name)) {
					return (Element)n;
				}
			}
			n = n.getNextSibling();
		}
		// Reached only when no child matched, so n is null here.
		return (Element)n;
	}

	/**
	 * Returns the first direct text child only. CDATA and comment nodes are skipped, split text is
	 * not joined, and an element without a text child yields null.
	 */
	public static String getElementText(Element e) {
		Node n = e.getFirstChild();		// go to inner text node of element
		while (n != null && n.getNodeType() != Node.TEXT_NODE) {
			n = n.getNextSibling();
		}
		return n == null ? null : n.getNodeValue();
	}

	public static void setElementText(Document doc, Element e, String txt) {
		e.appendChild(doc.createTextNode(txt));
	}
	
	/**
	 * Find element in a list of elements with the same name that has text equal
	 * to the supplied text.
	 * 
	 * @param root
	 * 			The element within which the search takes place.
	 * 
	 * @param nodeName
	 * 			The name of the element being searched for.
	 * 
	 * @param textValue
	 * 			The text that the found element must have.
	 * 
	 * @return The found element, or null if no matching element found.
	 */
	public static Element findElement(Element root, String nodeName, String textValue) {
		// getElementsByTagName searches all descendants in document order, so the first match at
		// any depth wins.
		NodeList list = root.getElementsByTagName(nodeName);
		Node found = null;
		for (int i = 0; i < list.getLength() && found == null; i++) {
			Node n = list.item(i);
			String txt = XMLUtility.getElementText((Element)n);
			if (txt != null && txt.equals(textValue)) {
				found = n;
			}
		}
		return (Element)found;
	}
}

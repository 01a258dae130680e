// Part of the stand-in for the host's structured XML model: writes a DOM back as text, with its
// XML declaration and DOCTYPE, keeping the text nodes as they are.
package com.ibm.sed.model.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DOM to text.
 */
public class XMLText {
	/**
	 * The document as XML text; encoding is named in the declaration.
	 */
	public static String write(Document document, String encoding) {
		StringBuffer text = new StringBuffer("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>\n");
		for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
			write(child, text);
			if (child.getNodeType() != Node.TEXT_NODE)
				text.append('\n');
		}
		return text.toString();
	}

	private static void write(Node node, StringBuffer text) {
		switch (node.getNodeType()) {
			case Node.DOCUMENT_TYPE_NODE :
				DocumentType type = (DocumentType) node;
				text.append("<!DOCTYPE ").append(type.getName());
				if (type.getPublicId() != null)
					text.append(" PUBLIC \"").append(type.getPublicId()).append("\" \"").append(type.getSystemId()).append('"');
				else if (type.getSystemId() != null)
					text.append(" SYSTEM \"").append(type.getSystemId()).append('"');
				text.append('>');
				break;
			case Node.ELEMENT_NODE :
				text.append('<').append(node.getNodeName());
				NamedNodeMap attributes = node.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					Attr attribute = (Attr) attributes.item(i);
					text.append(' ').append(attribute.getName()).append("=\"").append(escape(attribute.getValue(), true)).append('"');
				}
				if (node.getFirstChild() == null) {
					text.append("/>");
					break;
				}
				text.append('>');
				for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
					write(child, text);
				text.append("</").append(node.getNodeName()).append('>');
				break;
			case Node.TEXT_NODE :
				text.append(escape(node.getNodeValue(), false));
				break;
			case Node.CDATA_SECTION_NODE :
				text.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
				break;
			case Node.COMMENT_NODE :
				text.append("<!--").append(node.getNodeValue()).append("-->");
				break;
			case Node.PROCESSING_INSTRUCTION_NODE :
				text.append("<?").append(node.getNodeName()).append(' ').append(node.getNodeValue()).append("?>");
				break;
			case Node.ENTITY_REFERENCE_NODE :
				text.append('&').append(node.getNodeName()).append(';');
				break;
		}
	}

	private static String escape(String value, boolean attribute) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return attribute ? text.replace("\"", "&quot;") : text;
	}
}

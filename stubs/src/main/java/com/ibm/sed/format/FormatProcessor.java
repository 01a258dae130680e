// Stand-in for the host's XML formatter: indents a node of an XML model like its siblings.
package com.ibm.sed.format;

import org.w3c.dom.Node;

import com.ibm.sed.model.xml.XMLNode;

/**
 * Puts a node and its element children on lines of their own, indented like the node's sibling
 * elements (one tab deeper than the parent when it has none).
 */
public class FormatProcessor {
	public void formatWithSiblingIndent(XMLNode node) {
		if (node.getParentNode() != null && node.getNodeType() == Node.ELEMENT_NODE)
			format(node, siblingIndent(node));
	}

	private void format(Node node, String indent) {
		Node parent = node.getParentNode();
		setSpace(parent, node.getPreviousSibling(), node, indent);
		if (next(node) == null)
			setSpace(parent, node.getNextSibling(), null, indent(parent) == null ? "" : indent(parent));
		boolean elements = false;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			elements |= child.getNodeType() == Node.ELEMENT_NODE;
		if (elements) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE)
					format(child, indent + "\t");
			}
		}
	}

	/**
	 * Makes the white space before `before` (the end tag when null) a line break and the indent.
	 */
	private static void setSpace(Node parent, Node space, Node before, String indent) {
		if (space != null && space.getNodeType() == Node.TEXT_NODE && space.getNodeValue().trim().length() == 0)
			space.setNodeValue("\n" + indent);
		else if (space == null || space.getNodeType() != Node.TEXT_NODE)
			parent.insertBefore(parent.getOwnerDocument().createTextNode("\n" + indent), before);
	}

	private static Node next(Node node) {
		for (Node sibling = node.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
			if (sibling.getNodeType() == Node.ELEMENT_NODE)
				return sibling;
		}
		return null;
	}

	/**
	 * The indent of another element beside the node, else the parent's plus a tab.
	 */
	private static String siblingIndent(Node node) {
		for (Node sibling = node.getParentNode().getFirstChild(); sibling != null; sibling = sibling.getNextSibling()) {
			if (sibling != node && sibling.getNodeType() == Node.ELEMENT_NODE && indent(sibling) != null)
				return indent(sibling);
		}
		String parent = (node.getParentNode().getParentNode() == null) ? null : indent(node.getParentNode());
		return (parent == null ? "" : parent) + "\t";
	}

	/**
	 * The white space after the last line break before the node, or null.
	 */
	private static String indent(Node node) {
		Node space = node.getPreviousSibling();
		if (space == null || space.getNodeType() != Node.TEXT_NODE)
			return null;
		String text = space.getNodeValue();
		int line = text.lastIndexOf('\n');
		return (line < 0 || text.substring(line + 1).trim().length() > 0) ? null : text.substring(line + 1);
	}
}

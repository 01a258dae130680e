package com.ibm.pvctools.portletapplicationedit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Content and labels of the portlet tree, whose input is the portlet.xml document: the portlet
 * application with its portlets, then each concrete portlet application with its concrete
 * portlets. The static helpers read the DOM for the pages and dialogs.
 */
public class PortletTreeCotentProvider extends LabelProvider implements ITreeContentProvider, CommonPortletConstants {

	public Object[] getElements(Object input) {
		Node def = (input instanceof Node) ? findElement((Node) input, PORTLET_APP_DEF) : null;
		if (def == null)
			return new Object[0];
		return getChildElements(def, new String[] { PORTLET_APP, CONCRETE_PORTLET_APP });
	}

	/**
	 * The portlets of the application, the concrete portlets of a concrete application; other
	 * nodes have none.
	 */
	public Object[] getChildren(Object parent) {
		String name = ((Node) parent).getNodeName();
		if (name.equals(PORTLET_APP))
			return getChildElements((Node) parent, new String[] { PORTLET });
		if (name.equals(CONCRETE_PORTLET_APP))
			return getChildElements((Node) parent, new String[] { CONCRETE_PORTLET });
		return new Object[0];
	}

	/**
	 * The applications' parent is the document, the input of the tree.
	 */
	public Object getParent(Object element) {
		Node parent = ((Node) element).getParentNode();
		if (parent != null && parent.getNodeName().equals(PORTLET_APP_DEF))
			return parent.getOwnerDocument();
		return parent;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public String getText(Object element) {
		return getDisplayText((Node) element);
	}

	/**
	 * The image named after the element, e.g. "concrete_portlet" for a concrete-portlet.
	 */
	public Image getImage(Object element) {
		PortletapplicationeditPlugin plugin = PortletapplicationeditPlugin.getPlugin();
		return (plugin == null) ? null : plugin.getImage(((Node) element).getNodeName().replace('-', '_'));
	}

	protected static Object[] getChildElements(Node parent, String[] names) {
		List list = new ArrayList();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			for (int i = 0; i < names.length; i++) {
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(names[i]))
					list.add(child);
			}
		}
		return list.toArray();
	}

	/**
	 * The attribute's value, "" when it is missing or the node is no element.
	 */
	public static String getAttrValue(Node node, String name) {
		return (node instanceof Element) ? ((Element) node).getAttribute(name) : ""; //$NON-NLS-1$
	}

	/**
	 * The first child element of the node (an element or the document) with that name, or null.
	 */
	public static Node findElement(Node parent, String name) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
				return child;
		}
		return null;
	}

	/**
	 * The trimmed text of the first child element with that name, "" when it holds none, null
	 * when there is no such child.
	 */
	public static String getNodeValue(Node parent, String name) {
		Node element = findElement(parent, name);
		if (element == null)
			return null;
		StringBuffer text = new StringBuffer();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(child.getNodeValue());
		}
		return text.toString().trim();
	}

	/**
	 * The id of the portlet a concrete portlet refers to: its href after the '#', e.g. "Portlet_1"
	 * for href="#Portlet_1".
	 */
	public static String getPortletID(Node node) {
		String href = getAttrValue(node, HREF);
		return href.substring(href.indexOf('#') + 1);
	}

	/**
	 * The label of a node in the tree: a portlet shows its id, a concrete portlet the id of its
	 * portlet, an application its name.
	 */
	public static String getDisplayText(Node node) {
		String name = node.getNodeName();
		if (name.equals(PORTLET))
			return getAttrValue(node, ID);
		if (name.equals(CONCRETE_PORTLET))
			return getPortletID(node);
		if (name.equals(PORTLET_APP) || name.equals(CONCRETE_PORTLET_APP)) {
			String appName = getNodeValue(node, PORTLET_APP_NAME);
			return (appName == null || appName.length() == 0) ? getAttrValue(node, UID) : appName;
		}
		return (node instanceof Document) ? "" : name; //$NON-NLS-1$
	}
}

// Stand-in for the Eclipse 2.1 JDT source model (JDOM) interface of the same name: a node of a
// Java source whose text is kept as written.
package org.eclipse.jdt.core.jdom;

import java.util.Enumeration;

/**
 * A part of a compilation unit: the unit, its package and import declarations, types and their
 * members. Its contents are the source it was read from or made of, with the changes made since.
 */
public interface IDOMNode {
	public static final int COMPILATION_UNIT = 1;
	public static final int PACKAGE = 2;
	public static final int IMPORT = 3;
	public static final int TYPE = 4;
	public static final int FIELD = 5;
	public static final int INITIALIZER = 6;
	public static final int METHOD = 7;

	public int getNodeType();

	/**
	 * The name: an import's or package's dotted name, a type's, method's or field's simple name;
	 * null for an initializer.
	 */
	public String getName();

	/**
	 * The first child of that name, or null.
	 */
	public IDOMNode getChild(String name);

	public Enumeration getChildren();

	public IDOMNode getFirstChild();

	public IDOMNode getNextNode();

	/**
	 * Adds the node as the last child.
	 */
	public void addChild(IDOMNode child);

	/**
	 * Adds the node to this node's parent, right after this node.
	 */
	public void insertSibling(IDOMNode sibling);

	public String getContents();
}

// Stand-in for the Eclipse 2.1 JDT source model interface of the same name: a method declaration.
package org.eclipse.jdt.core.jdom;

/**
 * A method or constructor.
 */
public interface IDOMMethod extends IDOMNode {
	/**
	 * Replaces the body, braces included, with the given source.
	 */
	public void setBody(String body);
}

// Stand-in for the Eclipse 2.1 JDT source model interface of the same name: a method declaration.
package org.eclipse.jdt.core.jdom;

/**
 * A method or constructor.
 */
public interface IDOMMethod extends IDOMNode {
	/**
	 * Replaces the body, from its opening brace to the end of the line of its closing brace, with
	 * the given source.
	 */
	public void setBody(String body);
}

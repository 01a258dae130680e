// Stand-in for the Eclipse 2.1 JDT source model interface of the same name: a type declaration.
package org.eclipse.jdt.core.jdom;

/**
 * A class or interface; its children are its members.
 */
public interface IDOMType extends IDOMNode {
}

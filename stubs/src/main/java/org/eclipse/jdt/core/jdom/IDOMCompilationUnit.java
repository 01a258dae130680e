// Stand-in for the Eclipse 2.1 JDT source model interface of the same name: a Java source file.
package org.eclipse.jdt.core.jdom;

/**
 * A compilation unit; its children are its package and import declarations and types.
 */
public interface IDOMCompilationUnit extends IDOMNode {
}

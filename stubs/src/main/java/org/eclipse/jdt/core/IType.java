// Stand-in for the Eclipse 2.1 JDT interface of the same name: a class found in a project.
package org.eclipse.jdt.core;

/**
 * A type found on a project's class path.
 */
public interface IType extends IJavaElement {
}

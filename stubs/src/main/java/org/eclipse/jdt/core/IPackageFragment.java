// Stand-in for the Eclipse 2.1 JDT interface of the same name: a package in a source folder.
package org.eclipse.jdt.core;

/**
 * A package of a source folder.
 */
public interface IPackageFragment extends IJavaElement {
}

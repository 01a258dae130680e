// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * A folder that shows views when they open.
 */
public interface IPlaceholderFolderLayout {
}

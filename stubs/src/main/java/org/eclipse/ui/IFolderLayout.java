// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * A folder of views.
 */
public interface IFolderLayout extends IPlaceholderFolderLayout {
	public void addView(String viewId);
}

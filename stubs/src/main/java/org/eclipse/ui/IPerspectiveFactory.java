// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.perspectives).
package org.eclipse.ui;

/**
 * Lays out a perspective.
 */
public interface IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout);
}

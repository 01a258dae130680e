// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * The site of a view.
 */
public interface IViewSite extends IWorkbenchPartSite {
	public IActionBars getActionBars();
}

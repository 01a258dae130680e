// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * The site of an editor or view, with the id it was registered under.
 */
public interface IWorkbenchPartSite extends IWorkbenchSite {
	public String getId();
}

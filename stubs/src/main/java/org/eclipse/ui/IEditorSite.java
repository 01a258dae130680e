// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * The site of an editor.
 */
public interface IEditorSite extends IWorkbenchPartSite {
	public IEditorActionBarContributor getActionBarContributor();
}

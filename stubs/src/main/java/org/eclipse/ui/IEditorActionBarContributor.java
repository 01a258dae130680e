// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * Adds an editor's actions to the action bars.
 */
public interface IEditorActionBarContributor {
	public void init(IActionBars bars, IWorkbenchPage page);

	public void setActiveEditor(IEditorPart targetEditor);
}

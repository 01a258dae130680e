// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * An editor.
 */
public interface IEditorPart extends IWorkbenchPart, ISaveablePart {
	public IEditorInput getEditorInput();

	public IEditorSite getEditorSite();

	public void init(IEditorSite site, IEditorInput input) throws PartInitException;
}

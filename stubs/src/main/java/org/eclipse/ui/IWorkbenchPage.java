// Stand-in for the Eclipse 2.1 workbench interface of the same name: the page where editors open.
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

/**
 * A workbench page; each editor opens in a Shell of its own.
 */
public interface IWorkbenchPage extends IPartService {
	public boolean closeEditor(IEditorPart editor, boolean save);

	public IEditorPart[] getDirtyEditors();

	/**
	 * Opens the file in the editor registered for its name or extension.
	 */
	public IEditorPart openEditor(IFile input) throws PartInitException;

	public IEditorPart openEditor(IFile input, String editorId) throws PartInitException;

	public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException;
}

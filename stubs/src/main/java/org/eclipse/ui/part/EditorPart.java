// Stand-in for the Eclipse 2.1 workbench class of the same name: the base of editors.
package org.eclipse.ui.part;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * An editor.
 */
public abstract class EditorPart extends WorkbenchPart implements IEditorPart {
	private IEditorInput input;

	public abstract void doSave(IProgressMonitor monitor);

	public IEditorInput getEditorInput() {
		return input;
	}

	public IEditorSite getEditorSite() {
		return (IEditorSite) getSite();
	}

	public abstract void init(IEditorSite site, IEditorInput input) throws PartInitException;

	public abstract boolean isDirty();

	protected void setInput(IEditorInput value) {
		input = value;
	}
}

// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

/**
 * An editor input on a workspace file.
 */
public interface IFileEditorInput extends IStorageEditorInput {
	public IFile getFile();
}

// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;

/**
 * An editor input with contents.
 */
public interface IStorageEditorInput extends IEditorInput {
	public IStorage getStorage() throws CoreException;
}

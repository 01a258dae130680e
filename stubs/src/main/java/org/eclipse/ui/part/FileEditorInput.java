// Stand-in for the Eclipse 2.1 workbench class of the same name: an editor input on a workspace file.
package org.eclipse.ui.part;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IFileEditorInput;

/**
 * The input of an editor on a file.
 */
public class FileEditorInput implements IFileEditorInput {
	private final IFile file;

	public FileEditorInput(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public Object getAdapter(Class adapter) {
		if (adapter.isInstance(file))
			return file;
		return adapter.isInstance(this) ? this : null;
	}

	public boolean equals(Object other) {
		return other instanceof FileEditorInput && ((FileEditorInput) other).file.equals(file);
	}

	public int hashCode() {
		return file.hashCode();
	}

	public String toString() {
		return getClass().getName() + "(" + file.getFullPath() + ")";
	}
}

// Stand-in for the host's server editor class of the same name: the base of server editor pages.
package com.ibm.etools.server.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.part.EditorPart;

/**
 * A page of the server editor: saving is the editor's; a page only reports an error message and
 * what stops a save.
 */
public abstract class ServerResourceEditorPart extends EditorPart {
	private String errorMessage;

	public void setErrorMessage(String message) {
		errorMessage = message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The problems that stop a save; null when none.
	 */
	public IStatus[] getSaveStatus() {
		return null;
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public boolean isDirty() {
		return false;
	}
}

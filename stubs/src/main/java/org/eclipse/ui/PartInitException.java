// Stand-in for the Eclipse 2.1 workbench exception of the same name.
package org.eclipse.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A part could not be created or opened.
 */
public class PartInitException extends CoreException {
	public PartInitException(String message) {
		super(new Status(IStatus.ERROR, PlatformUI.PLUGIN_ID, 0, message, null));
	}

	public PartInitException(IStatus status) {
		super(status);
	}
}

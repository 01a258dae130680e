// Stand-in for the host's server tooling UI class of the same name.
package com.ibm.etools.server.ui;

import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Saving before a run.
 */
public class ServerUIUtil {
	/**
	 * Saves the dirty editors of the workbench page; true to go on.
	 */
	public static boolean saveEditors() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart[] dirty = page.getDirtyEditors();
		for (int i = 0; i < dirty.length; i++)
			dirty[i].doSave(new NullProgressMonitor());
		return true;
	}

	/**
	 * Whether to go on with a server whose editor has unsaved changes; the stand-in asks nothing and
	 * always goes on.
	 */
	public static boolean promptIfDirty(Shell shell, IServer server) {
		return true;
	}
}

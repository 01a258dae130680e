// Stand-in for the Eclipse 2.1 workbench: one Display, one window with one page.
package org.eclipse.ui.internal;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The workbench.
 */
public class Workbench implements IWorkbench {
	private static Workbench instance;
	private final Display display;
	private final WorkbenchWindow window;
	private PreferenceStore preferenceStore;

	public static synchronized Workbench getInstance() {
		if (instance == null)
			instance = new Workbench();
		return instance;
	}

	private Workbench() {
		display = Display.getDefault();
		window = new WorkbenchWindow(this);
	}

	/**
	 * Closes the editors and the window and shuts the started plug-ins down.
	 */
	public boolean close() {
		// Editors are closed without saving and without asking, unlike the workbench, which offers
		// to save editors with unsaved content before it closes.
		window.close();
		IPluginDescriptor[] plugins = Platform.getPluginRegistry().getPluginDescriptors();
		for (int i = 0; i < plugins.length; i++) {
			if (plugins[i].isPluginActivated()) {
				try {
					plugins[i].getPlugin().shutdown();
				} catch (CoreException e) {
					System.err.println(e.getMessage());
				}
			}
		}
		if (preferenceStore != null && preferenceStore.needsSaving()) {
			try {
				preferenceStore.save();
			} catch (IOException e) {
			}
		}
		return true;
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return window;
	}

	public Display getDisplay() {
		return display;
	}

	public IWorkbenchWindow[] getWorkbenchWindows() {
		return new IWorkbenchWindow[] {window};
	}
}

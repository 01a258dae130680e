// Stand-in for the Eclipse 2.1 workbench class of the same name: a plug-in with images, preferences
// (a JFace PreferenceStore in the plug-in's state folder under the workspace .metadata) and dialog
// settings.
package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * A plug-in of the workbench.
 */
public abstract class AbstractUIPlugin extends Plugin {
	private ImageRegistry imageRegistry;
	private PreferenceStore preferenceStore;
	private IDialogSettings dialogSettings;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry(getWorkbench().getDisplay());
			initializeImageRegistry(imageRegistry);
		}
		return imageRegistry;
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
	}

	/**
	 * pref_store.ini in the state folder; defaults come from initializeDefaultPreferences.
	 */
	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			File file = getStateLocation().append("pref_store.ini").toFile();
			preferenceStore = new PreferenceStore(file.getPath());
			if (file.isFile()) {
				try {
					preferenceStore.load();
				} catch (IOException e) {
				}
			}
			initializeDefaultPreferences(preferenceStore);
		}
		return preferenceStore;
	}

	protected void initializeDefaultPreferences(IPreferenceStore store) {
	}

	public void savePreferenceStore() {
		if (preferenceStore != null && preferenceStore.needsSaving()) {
			try {
				preferenceStore.save();
			} catch (IOException e) {
				getLog().log(new org.eclipse.core.runtime.Status(4, getDescriptor().getUniqueIdentifier(), 0, "Cannot save preferences", e));
			}
		}
	}

	/**
	 * dialog_settings.xml in the state folder.
	 */
	public IDialogSettings getDialogSettings() {
		if (dialogSettings == null) {
			dialogSettings = new DialogSettings("Workbench");
			File file = getStateLocation().append("dialog_settings.xml").toFile();
			// Only the state folder is read here; the workbench's own class also falls back, when
			// this file is missing, to a dialog_settings.xml shipped in the plug-in's install
			// folder, which this stub never reads.
			if (file.isFile()) {
				try {
					dialogSettings.load(file.getPath());
				} catch (IOException e) {
				}
			}
		}
		return dialogSettings;
	}

	public void saveDialogSettings() {
		if (dialogSettings != null) {
			try {
				dialogSettings.save(getStateLocation().append("dialog_settings.xml").toOSString());
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Saves the dialog settings and preferences.
	 */
	public void shutdown() throws CoreException {
		saveDialogSettings();
		savePreferenceStore();
		super.shutdown();
	}
}

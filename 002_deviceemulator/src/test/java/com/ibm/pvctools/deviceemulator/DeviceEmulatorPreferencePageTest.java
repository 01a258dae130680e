package com.ibm.pvctools.deviceemulator;

import static com.ibm.pvctools.deviceemulator.Workbench.field;
import static com.ibm.pvctools.deviceemulator.Workbench.press;
import static com.ibm.pvctools.deviceemulator.Workbench.rows;
import static com.ibm.pvctools.deviceemulator.Workbench.select;
import static com.ibm.pvctools.deviceemulator.Workbench.table;
import static com.ibm.pvctools.deviceemulator.Workbench.whenOpen;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The "Device emulators" preference page and its dialog.
 */
public class DeviceEmulatorPreferencePageTest {
	/**
	 * The page of the registry in a PreferenceDialog, not waiting for it.
	 */
	private static PreferenceDialog open() throws Exception {
		for (IConfigurationElement element : Platform.getPluginRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages")) {
			if ("com.ibm.pvctools.deviceemulator.preferencePage".equals(element.getAttribute("id"))) {
				IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) element.createExecutableExtension("class");
				page.init(PlatformUI.getWorkbench());
				PreferenceManager manager = new PreferenceManager();
				manager.addToRoot(new PreferenceNode("page", page));
				PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), manager);
				dialog.setBlockOnOpen(false);
				dialog.open();
				return dialog;
			}
		}
		throw new AssertionError("no preference page");
	}

	/**
	 * Fills the emulator dialog when it opens and presses OK.
	 */
	private static void answer(final String name, final String location, final String parameter) {
		whenOpen("Device Emulator", (Shell shell) -> {
			field(shell, "Name:").setText(name);
			field(shell, "Location:").setText(location);
			field(shell, "Parameters:").setText(parameter);
			press(shell, "OK");
		});
	}

	@Test
	public void addEditRemove() throws Exception {
		Workbench.emulators();
		PreferenceDialog dialog = open();
		Shell shell = dialog.getShell();
		answer("Phone", "/opt/phone/run", "-skin small %URL%");
		press(shell, "Add...");
		answer("PDA", "/opt/pda/run", "%URL%");
		press(shell, "Add...");
		answer("Tablet", "/opt/tablet/run", "-url %URL%");
		press(shell, "Add...");
		assertEquals(Arrays.asList("Phone", "PDA", "Tablet"), rows(table(shell)));

		select(table(shell), "PDA");
		answer("Pager", "/opt/pager/run", "-u %URL%");
		press(shell, "Edit...");
		select(table(shell), "Phone");
		press(shell, "Remove");
		assertEquals(Arrays.asList("Pager", "Tablet"), rows(table(shell)));
		press(shell, "OK");

		IPreferenceStore store = DeviceEmulatorPlugin.getInstance().getPreferenceStore();
		assertEquals("Pager", store.getString("deviceEmulator0.name"));
		assertEquals("/opt/pager/run", store.getString("deviceEmulator0.location"));
		assertEquals("-u %URL%", store.getString("deviceEmulator0.parameter"));
		assertEquals("Tablet", store.getString("deviceEmulator1.name"));
		assertEquals("", store.getString("deviceEmulator2.name"));

		dialog = open();
		assertEquals(Arrays.asList("Pager", "Tablet"), rows(table(dialog.getShell())));
		press(dialog.getShell(), "Cancel");
	}

	@Test
	public void emulatorWithoutNameIsNotAdded() throws Exception {
		Workbench.emulators();
		PreferenceDialog dialog = open();
		answer("", "/opt/phone/run", "%URL%");
		press(dialog.getShell(), "Add...");
		assertEquals(Arrays.asList(), rows(table(dialog.getShell())));
		press(dialog.getShell(), "Cancel");
	}
}

/*
 * Drives the device emulator preference page. emulators seeds the preference store, and answer
 * queues a reply for the emulator dialog before the button that opens it is pressed. The tests
 * then read the table rows and the stored keys deviceEmulator<i>.name, .location and .parameter.
 */
package com.ibm.pvctools.deviceemulator;

import static com.ibm.pvctools.test.Ui.rows;
import static com.ibm.pvctools.test.Ui.whenOpen;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The "Device emulators" preference page and its dialog.
 */
public class DeviceEmulatorPreferencePageTest {
	/**
	 * The page of the registry in a PreferenceDialog, not waiting for it.
	 */
	private static Ui open() throws Exception {
		return Ui.preference("com.ibm.pvctools.deviceemulator.preferencePage");
	}

	/**
	 * The emulators of the preference store, as the page writes them.
	 */
	static void emulators(Entry... entries) {
		// Looks up the plugin so it is active before its preferences are written.
		Platform.getPlugin(DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		// The entries are copied into a new ArrayList, so setEntries gets a list of its own, not
		// the fixed-size view Arrays.asList returns.
		DeviceEmulatorPreference.setEntries(new ArrayList<Entry>(Arrays.asList(entries)));
	}

	/**
	 * Fills the emulator dialog when it opens and presses OK.
	 */
	private static void answer(final String name, final String location, final String parameter) {
		// The reply must be queued before the press that opens the modal dialog, because that
		// press does not return while the dialog is open.
		whenOpen("Device Emulator", dialog -> dialog.type("Name:", name).type("Location:", location).type("Parameters:", parameter).press("OK"));
	}

	@Test
	public void addEditRemove() throws Exception {
		emulators();
		Ui ui = open();
		// One reply is queued per Add press, in the same order.
		answer("Phone", "/opt/phone/run", "-skin small %URL%");
		ui.press("Add...");
		answer("PDA", "/opt/pda/run", "%URL%");
		ui.press("Add...");
		answer("Tablet", "/opt/tablet/run", "-url %URL%");
		ui.press("Add...");
		assertEquals(Arrays.asList("Phone", "PDA", "Tablet"), rows(ui.first(Table.class)));

		ui.row("PDA");
		// Editing the selected PDA row replaces it with Pager in place, so the row order is kept.
		answer("Pager", "/opt/pager/run", "-u %URL%");
		ui.press("Edit...");
		ui.row("Phone");
		ui.press("Remove");
		assertEquals(Arrays.asList("Pager", "Tablet"), rows(ui.first(Table.class)));
		ui.press("OK");

		IPreferenceStore store = DeviceEmulatorPlugin.getInstance().getPreferenceStore();
		// Entries are stored from index 0 with no gaps; the empty name at index 2 shows that no
		// third entry is left over.
		assertEquals("Pager", store.getString("deviceEmulator0.name"));
		assertEquals("/opt/pager/run", store.getString("deviceEmulator0.location"));
		assertEquals("-u %URL%", store.getString("deviceEmulator0.parameter"));
		assertEquals("Tablet", store.getString("deviceEmulator1.name"));
		assertEquals("", store.getString("deviceEmulator2.name"));

		// Reopening the page shows the stored list.
		ui = open();
		assertEquals(Arrays.asList("Pager", "Tablet"), rows(ui.first(Table.class)));
		ui.press("Cancel");
	}

	@Test
	public void emulatorWithoutNameIsNotAdded() throws Exception {
		emulators();
		Ui ui = open();
		// An entry with an empty name is dropped, so the table stays empty.
		answer("", "/opt/phone/run", "%URL%");
		ui.press("Add...");
		assertEquals(Arrays.asList(), rows(ui.first(Table.class)));
		ui.press("Cancel");
	}
}

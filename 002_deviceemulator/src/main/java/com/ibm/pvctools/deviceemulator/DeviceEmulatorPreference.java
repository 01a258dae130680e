package com.ibm.pvctools.deviceemulator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Utilities for maintaining device emulator entries.
 */
public class DeviceEmulatorPreference {
	/**
	 * The parameter that will be substituted with the URL of the web application.
	 */
	public static final String URL_PARAMETER = "%URL%";
	
	protected static final String BASE = "deviceEmulator";
	protected static final String NAME = ".name";
	protected static final String LOCATION = ".location";
	protected static final String PARAMETER = ".parameter";

	private DeviceEmulatorPreference() {
		// Not intended to be instantiated.
	}

	/**
	 * Returns the Plugin's preference store.	
	 */
	protected static IPreferenceStore getPreferenceStore() {
		return DeviceEmulatorPlugin.getInstance().getPreferenceStore();
	}

	/**
	 * Return a list of all device emulator entries in the plugin's preference store.
	 * @return List list of device emulator entries
	 */
	protected static List getEntries() {
		// Entries live under indexed keys such as deviceEmulator0.name and
		// deviceEmulator0.location. Reading stops at the first empty name or after 100 slots.
		List entries = new ArrayList();
		for (int i = 0; i < 100; i++) {
			String n = getPreferenceStore().getString(BASE + i + NAME);
			if (n.equals("")) break;
			String l = getPreferenceStore().getString(BASE + i + LOCATION);
			String p = getPreferenceStore().getString(BASE + i + PARAMETER);
			entries.add(new Entry(n, l, p));
		}
		return entries;
	}

	/**
	 * Updates the plugin's preference store with specified entries.
	 * @param list list containing entries to update
	 */
	protected static void setEntries(List list) {
		// Only update if there exists update list
		if (list != null) {
			// Update preference settings
			int index = 0;
			for (Iterator i = list.iterator(); i.hasNext();) {
				Entry entry = (Entry) i.next();
				getPreferenceStore().setValue(BASE + index + NAME, entry.getName());
				getPreferenceStore().setValue(BASE + index + LOCATION, entry.getLocation());
				getPreferenceStore().setValue(BASE + index + PARAMETER, entry.getParameter());
				index++;
			}
			// Empty out remaining preference settings
			for (int i = index; i < 100; i++) {
				if (getPreferenceStore().getString(BASE + i + NAME).equals(""))
					break;
				getPreferenceStore().setToDefault(BASE + i + NAME);
				getPreferenceStore().setToDefault(BASE + i + LOCATION);
				getPreferenceStore().setToDefault(BASE + i + PARAMETER);
			}
		}
	}

	/**
	 * Returns the string value for the given key. Analogous
	 * to <code>IPreferenceStore.getString(String)</code>.
	 */
	public static String getString(String key) {
		return getPreferenceStore().getString(key);
	}
	
	/**
	 * Sets the value of the preference option with the 
	 * given name. Analogous to <code>IPreferenceStore.setValue(String, String)</code>.
	 */
	public static void setString(String key, String value) {
		getPreferenceStore().setValue(key, value);
	}


}

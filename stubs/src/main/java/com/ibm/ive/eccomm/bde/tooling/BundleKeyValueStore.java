// Stand-in for the bundle tooling's class of the same name: named values read from an XML file.
package com.ibm.ive.eccomm.bde.tooling;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by the name of the element that holds them as text.
 */
public class BundleKeyValueStore {
	protected final Map values = new HashMap();

	/**
	 * The text of the element of that name, or null.
	 */
	public String getPcdataValue(String key) {
		return (String) values.get(key);
	}
}

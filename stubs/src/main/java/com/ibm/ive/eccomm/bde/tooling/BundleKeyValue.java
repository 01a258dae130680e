// Stand-in for the bundle tooling's class of the same name: a header of a bundle manifest.
package com.ibm.ive.eccomm.bde.tooling;

/**
 * A manifest header.
 */
public class BundleKeyValue implements IKeyValue {
	private final String key;
	private final String value;

	public BundleKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return key + ": " + value;
	}
}

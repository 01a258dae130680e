// Stand-in for the bundle tooling's editor class of the same name: a key and value to look up.
package com.ibm.ive.eccomm.bde.ui.client.editors;

import com.ibm.ive.eccomm.bde.tooling.BundleKeyValue;

/**
 * A key and value as an editor holds them.
 */
public class KeyValue extends BundleKeyValue {
	public KeyValue(String key, String value) {
		super(key, value);
	}
}

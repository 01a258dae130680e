// Stand-in for the bundle tooling's interface of the same name: one header of a manifest.
package com.ibm.ive.eccomm.bde.tooling;

/**
 * A key and its value.
 */
public interface IKeyValue {
	public String getKey();

	public String getValue();
}

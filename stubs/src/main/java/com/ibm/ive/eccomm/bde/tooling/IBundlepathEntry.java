// Stand-in for the bundle tooling's interface of the same name: an entry of the bundle path.
package com.ibm.ive.eccomm.bde.tooling;

/**
 * A bundle path entry: a source folder that holds a bundle.
 */
public interface IBundlepathEntry {
	public IResolvedBundle getResolvedBundle();
}

// Stand-in for the host's set of loaded model resources.
package com.ibm.etools.emf.resource;

/**
 * Loads model files.
 */
public interface ResourceSet {
	/**
	 * Loads the file at the URI ("file:" and a path, or a path).
	 */
	public Resource load(String uri) throws Exception;
}

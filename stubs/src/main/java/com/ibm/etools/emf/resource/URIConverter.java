// Stand-in for the host's converter of model URIs to files.
package com.ibm.etools.emf.resource;

/**
 * Resolves relative model URIs against input and output folders.
 */
public interface URIConverter {
	public void setInputFilepath(String path);

	public void setOutputFilepath(String path);
}

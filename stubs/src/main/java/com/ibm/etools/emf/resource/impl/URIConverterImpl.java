// Stand-in for the host's converter of model URIs to files.
package com.ibm.etools.emf.resource.impl;

import java.io.File;

import com.ibm.etools.emf.resource.URIConverter;

/**
 * Resolves a relative URI against the input folder.
 */
public class URIConverterImpl implements URIConverter {
	private String inputPath;

	public void setInputFilepath(String path) {
		inputPath = path;
	}

	public void setOutputFilepath(String path) {
	}

	/**
	 * The file of a URI: "file:" is dropped, a relative path is taken in the input folder.
	 */
	public File getFile(String uri) {
		String path = uri.startsWith("file:") ? uri.substring(5) : uri;
		File file = new File(path);
		if (!file.isAbsolute() && inputPath != null)
			file = new File(inputPath, path);
		return file;
	}
}

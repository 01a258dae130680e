// Stand-in for the host's WSIL helpers.
package com.ibm.etools.webservice.consumption.ui.wsil;

import java.io.File;

/**
 * Path helpers.
 */
public class Utils {
	/**
	 * The file: URI of a file system path, null for null.
	 */
	public String toFileSystemURI(String path) {
		return (path == null) ? null : new File(path).toURI().toString();
	}
}

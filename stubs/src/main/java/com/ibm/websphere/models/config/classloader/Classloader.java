// Stand-in for the application server 5 configuration model's application class loader of a
// server: the shared libraries it references.
package com.ibm.websphere.models.config.classloader;

import java.util.ArrayList;
import java.util.List;

public class Classloader {
	private final List libraries = new ArrayList();

	/**
	 * The references (LibraryRef) of the class loader, the model's own list.
	 */
	public List getLibraries() {
		return libraries;
	}
}

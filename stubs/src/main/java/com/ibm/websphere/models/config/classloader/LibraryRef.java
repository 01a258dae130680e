// Stand-in for the application server 5 configuration model's reference of a class loader to a
// shared library, by the library's name.
package com.ibm.websphere.models.config.classloader;

public class LibraryRef {
	private String libraryName;

	public LibraryRef(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryName() {
		return libraryName;
	}
}

// Stand-in for the application server 5 configuration model's shared library: a name, a
// description, its class path and native path entries.
package com.ibm.websphere.models.config.libraries;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry lists are the model's own: changing them changes the library.
 */
public class Library {
	private String name;
	private String description;
	private final List classPath = new ArrayList();
	private final List nativePath = new ArrayList();

	public Library(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The class path entries (String), in order.
	 */
	public List getClassPath() {
		return classPath;
	}

	/**
	 * The native path entries (String), in order.
	 */
	public List getNativePath() {
		return nativePath;
	}
}

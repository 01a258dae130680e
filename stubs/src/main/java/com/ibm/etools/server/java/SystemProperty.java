// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.java;

/**
 * A -D system property of a Java server's VM.
 */
public class SystemProperty {
	private String name;
	private String value;

	public SystemProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

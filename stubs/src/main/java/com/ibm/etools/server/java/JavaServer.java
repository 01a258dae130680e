// Stand-in for the host's server tooling class of the same name: a server that runs in a Java VM.
package com.ibm.etools.server.java;

import com.ibm.etools.server.core.util.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * A server with the VM arguments, system properties and extra class path of its VM.
 */
public abstract class JavaServer extends Server {
	protected String vmArguments = "";
	protected String path = "";
	/**
	 * 0: the extra path goes before the server's class path, 1: after it.
	 */
	protected int pathType = 0;
	protected List systemProperties = new ArrayList();

	public void addSystemProperty(SystemProperty property) {
		systemProperties.add(property);
	}

	public String getVMArguments() {
		return vmArguments;
	}

	/**
	 * The extra class path of the VM.
	 */
	public String getPath() {
		return path;
	}

	public int getPathType() {
		return pathType;
	}
}

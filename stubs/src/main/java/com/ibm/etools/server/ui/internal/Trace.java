// Stand-in for the host's server tooling UI class of the same name: debug tracing.
package com.ibm.etools.server.ui.internal;

/**
 * Traces go to standard error when the system property serverTrace is true.
 */
public class Trace {
	private static final boolean ON = Boolean.getBoolean("serverTrace");

	public static void trace(String text) {
		if (ON)
			System.err.println("[server trace] " + text);
	}

	public static void trace(String text, Throwable t) {
		trace(text + " " + t);
	}
}

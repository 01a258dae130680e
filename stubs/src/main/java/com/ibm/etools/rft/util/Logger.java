// Stand-in for the host's remote file transfer log: written to standard error.
package com.ibm.etools.rft.util;

/**
 * Writes log entries.
 */
public class Logger {
	public static void println(int level, Object source, String method, String message, Throwable t) {
		System.err.println("[rft] " + ((source != null) ? source.getClass().getName() + "." : "") + method + ": " + message + ((t != null) ? " " + t : ""));
	}
}

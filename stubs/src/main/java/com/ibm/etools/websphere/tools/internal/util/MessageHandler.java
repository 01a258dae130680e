// Stand-in for the host's error reporting of the application server tools: written to standard
// error (the stand-in opens no dialog, so server threads never wait on one).
package com.ibm.etools.websphere.tools.internal.util;

/**
 * Shows errors to the user.
 */
public class MessageHandler {
	public static void showErrorDlg(String message) {
		System.err.println("Error: " + message);
	}
}

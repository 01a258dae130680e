// Stand-in for the JLog class com.ibm.logging.ConsoleHandler: writes log lines to the console.
package com.ibm.logging;

/**
 * Writes each line to standard error.
 */
public class ConsoleHandler extends Handler {

	protected void write(String line) {
		System.err.println(line);
	}
}

// Stand-in for the host's message logger: writes each entry to standard error.
package com.ibm.etools.logging.util;

import java.util.Hashtable;

/**
 * A named logger; a Throwable is written as its class and message.
 */
public abstract class AbstractMessageLogger {
	private final String name;

	protected AbstractMessageLogger(String name) {
		this.name = name;
	}

	public void write(Object entry) {
		write(0, entry);
	}

	public void write(int level, Object entry) {
		String text = (entry instanceof Throwable) ? entry.getClass().getName() + ": " + ((Throwable) entry).getMessage() : String.valueOf(entry);
		System.err.println("[" + name + "] " + text);
	}

	public void setMsgLoggerConfig(Hashtable value) {
	}
}

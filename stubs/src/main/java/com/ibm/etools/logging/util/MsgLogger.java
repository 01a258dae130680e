// Stand-in for the host's message logger class and its factory access.
package com.ibm.etools.logging.util;

/**
 * The logger plug-ins use.
 */
public class MsgLogger extends AbstractMessageLogger {
	private static final AbstractMessageLoggerFactory factory = new AbstractMessageLoggerFactory();

	MsgLogger(String name) {
		super(name);
	}

	public static AbstractMessageLoggerFactory getFactory() {
		return factory;
	}
}

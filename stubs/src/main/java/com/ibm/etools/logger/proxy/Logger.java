// Stand-in for the host's logger: writes to standard error.
package com.ibm.etools.logger.proxy;

/**
 * The log of the host.
 */
public class Logger {
	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}

	public void logError(Throwable error) {
		error.printStackTrace();
	}
}

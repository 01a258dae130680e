// Stand-in for the host's logger.
package com.ibm.etools.logger.proxy;

/**
 * Writes to standard error.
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

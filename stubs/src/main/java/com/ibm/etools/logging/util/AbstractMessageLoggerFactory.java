// Stand-in for the host's message logger factory: one logger per name.
package com.ibm.etools.logging.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes and keeps loggers by name.
 */
public class AbstractMessageLoggerFactory {
	private final Map loggers = new HashMap();

	public synchronized AbstractMessageLogger getLogger(String name, Object helper) {
		AbstractMessageLogger logger = (AbstractMessageLogger) loggers.get(name);
		if (logger == null)
			loggers.put(name, logger = new MsgLogger(name));
		return logger;
	}
}

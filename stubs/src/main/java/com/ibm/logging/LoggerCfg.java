// Stand-in for the JLog class com.ibm.logging.LoggerCfg: the configuration side of a logger.
package com.ibm.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the handlers a logger writes to.
 */
public class LoggerCfg extends Gate {

	protected final List<Handler> handlers = new ArrayList<Handler>();

	private boolean synchronous;

	/** Messages are always written at once; the flag is kept only. */
	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}
}

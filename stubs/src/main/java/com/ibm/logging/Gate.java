// Stand-in for the JLog class com.ibm.logging.Gate: the on/off switch and filters of a logger.
package com.ibm.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a message through when logging is on and every filter accepts its level.
 */
public class Gate {

	/** Whether messages are logged at all. */
	public boolean isLogging = true;

	private final List<AnyMaskFilter> filters = new ArrayList<AnyMaskFilter>();

	public void addFilter(AnyMaskFilter filter) {
		filters.add(filter);
	}

	protected boolean passes(long level) {
		if (!isLogging) {
			return false;
		}
		for (AnyMaskFilter filter : filters) {
			if (!filter.accepts(level)) {
				return false;
			}
		}
		return true;
	}
}

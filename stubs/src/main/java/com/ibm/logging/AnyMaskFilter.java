// Stand-in for the JLog class com.ibm.logging.AnyMaskFilter: passes levels that share a bit with its mask.
package com.ibm.logging;

/**
 * Accepts a message whose level has any bit of the mask set.
 */
public class AnyMaskFilter {

	private long mask = -1L;

	public void setMaskValue(long mask) {
		this.mask = mask;
	}

	boolean accepts(long level) {
		return (level & mask) != 0;
	}
}

package com.ibm.pvctools.psp.project;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps Collection keys to values and can look up the entry whose key is the largest subset of a
 * given Collection.
 */
public class CollectionMap {
	private Map cmap;

	public CollectionMap() {
		this.cmap = new HashMap();
	}

	public CollectionMap(Map map) {
		this.cmap = map;
	}

	public void put(Collection key, Object value) {
		cmap.put(key, value);
	}

	/**
	 * Given a Collection, look for an exact match.  If there is none, then
	 * return the entry whose Collection is a subset of the key Collection and
	 * whose Collection contains the most elements.
	 */
	public Object getLargestMatchingSubset(Collection key) {
		Object value = null;
		// An entry keyed by an empty Collection is never returned, because its size 0 never
		// exceeds this starting value.
		int largestMatch = 0;

		Iterator iter = cmap.keySet().iterator();
		while (iter.hasNext()) {
			Collection nextKey = (Collection) iter.next();
			if (key.containsAll(nextKey)) {
				// Strict comparison: among equally large subsets, the one the map yields first is
				// kept.
				if (nextKey.size() > largestMatch) {
					largestMatch = nextKey.size();
					value = cmap.get(nextKey);
				}
			}
		}
		return value;
	}
}

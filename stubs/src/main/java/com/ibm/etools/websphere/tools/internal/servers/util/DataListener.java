// Stand-in for the host's receiver of console text.
package com.ibm.etools.websphere.tools.internal.servers.util;

/**
 * Takes text for a console.
 */
public interface DataListener {
	public void addString(String text);
}

// Stand-in for the Eclipse 2.1 debug interface of the same name.
package org.eclipse.debug.core.model;

import org.eclipse.debug.core.DebugException;

/**
 * A connection that can be dropped.
 */
public interface IDisconnect {
	public void disconnect() throws DebugException;
}

// Stand-in for the Eclipse 2.1 debug interface of the same name.
package org.eclipse.debug.core.model;

import org.eclipse.debug.core.DebugException;

/**
 * Something that can be terminated.
 */
public interface ITerminate {
	public boolean isTerminated();

	public void terminate() throws DebugException;
}

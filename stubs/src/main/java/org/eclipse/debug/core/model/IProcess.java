// Stand-in for the Eclipse 2.1 debug interface of the same name: a running process of a launch.
package org.eclipse.debug.core.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;

/**
 * A process with a label and attributes.
 */
public interface IProcess extends ITerminate {
	public String getLabel();

	public ILaunch getLaunch();

	public void setAttribute(String key, String value);

	public String getAttribute(String key);

	public int getExitValue() throws DebugException;
}

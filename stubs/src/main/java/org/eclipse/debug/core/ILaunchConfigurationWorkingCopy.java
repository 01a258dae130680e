// Stand-in for the Eclipse 2.1 debug interface of the same name: a launch configuration being set
// up.
package org.eclipse.debug.core;

import java.util.List;
import java.util.Map;

/**
 * Sets attributes.
 */
public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {
	public void setAttribute(String name, String value);

	public void setAttribute(String name, int value);

	public void setAttribute(String name, boolean value);

	public void setAttribute(String name, List value);

	public void setAttribute(String name, Map value);
}

// Part of the stand-in of the Eclipse 2.1 debug core: the launch manager; every id names a type
// whose configurations are kept in memory.
package org.eclipse.debug.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One ILaunchConfigurationType per id, made on first use.
 */
class LaunchManager implements ILaunchManager {
	private final Map types = new HashMap();

	public synchronized ILaunchConfigurationType getLaunchConfigurationType(String id) {
		ILaunchConfigurationType type = (ILaunchConfigurationType) types.get(id);
		if (type == null) {
			type = new LaunchConfigurationType();
			types.put(id, type);
		}
		return type;
	}
}

// Stand-in for the host's locator of installed application server runtimes: the folder comes from
// the system property "websphere.runtime" (the application server folder of a portal installation,
// e.g. /opt/WebSphere/AppServer).
package com.ibm.etools.websphere.runtime.locator;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Finds the folder of an application server runtime.
 */
public class WASRuntimeLocator {
	public static final String RUNTIME_PROPERTY = "websphere.runtime";

	/**
	 * The folder of the runtime, or null when none is set. Every runtime type gives the same
	 * folder.
	 */
	public static IPath getRuntimeLocation(byte type) {
		String location = System.getProperty(RUNTIME_PROPERTY);
		if (location == null || location.length() == 0)
			return null;
		return new Path(new File(location).getAbsolutePath());
	}
}

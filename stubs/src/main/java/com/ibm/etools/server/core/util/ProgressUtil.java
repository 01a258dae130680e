// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Progress monitor helpers.
 */
public class ProgressUtil {
	/**
	 * The monitor, or a NullProgressMonitor for null.
	 */
	public static IProgressMonitor getMonitorFor(IProgressMonitor monitor) {
		return (monitor == null) ? new NullProgressMonitor() : monitor;
	}

	public static IProgressMonitor getSubMonitorFor(IProgressMonitor monitor, int ticks) {
		if (monitor == null)
			return new NullProgressMonitor();
		if (monitor instanceof NullProgressMonitor)
			return monitor;
		return new SubProgressMonitor(monitor, ticks);
	}
}

// Stand-in for the Eclipse 2.1 debug class of the same name: an operating system process of a launch.
package org.eclipse.debug.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;

/**
 * Wraps a java.lang.Process; it is added to its launch.
 */
public class RuntimeProcess implements IProcess {
	private final Process process;
	private final Map attributes = new HashMap();

	public RuntimeProcess(ILaunch launch, Process process, String label) {
		this.process = process;
		if (launch != null)
			launch.addProcess(this);
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public boolean isTerminated() {
		return !process.isAlive();
	}

	public void terminate() throws DebugException {
		process.destroy();
	}
}

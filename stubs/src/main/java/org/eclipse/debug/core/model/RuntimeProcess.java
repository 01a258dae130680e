// Stand-in for the Eclipse 2.1 debug class of the same name: an operating system process of a launch.
package org.eclipse.debug.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;

/**
 * Wraps a java.lang.Process; it is added to its launch.
 */
public class RuntimeProcess implements IProcess {
	private final ILaunch launch;
	private final Process process;
	private final String label;
	private final Map attributes = new HashMap();

	public RuntimeProcess(ILaunch launch, Process process, String label) {
		this.launch = launch;
		this.process = process;
		this.label = label;
		if (launch != null)
			launch.addProcess(this);
	}

	public Process getSystemProcess() {
		return process;
	}

	public String getLabel() {
		return label;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public synchronized String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	public int getExitValue() throws DebugException {
		if (process.isAlive())
			throw new DebugException(new Status(IStatus.ERROR, "org.eclipse.debug.core", 0, "The process has not exited", null));
		return process.exitValue();
	}

	public boolean canTerminate() {
		return process.isAlive();
	}

	public boolean isTerminated() {
		return !process.isAlive();
	}

	public void terminate() throws DebugException {
		process.destroy();
	}
}

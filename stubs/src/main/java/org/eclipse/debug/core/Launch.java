// Stand-in for the Eclipse 2.1 debug class of the same name: a launch that keeps what is added to it.
package org.eclipse.debug.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

/**
 * A launch in a mode ("run", "debug" or "profile").
 */
public class Launch implements ILaunch {
	private Object locator;
	private final List processes = new ArrayList();
	private final List targets = new ArrayList();

	public Launch(Object configuration, String mode, Object sourceLocator) {
		this.locator = sourceLocator;
	}

	public void setSourceLocator(org.eclipse.debug.core.model.ISourceLocator locator) {
		this.locator = locator;
	}

	public synchronized void addProcess(IProcess process) {
		if (!processes.contains(process))
			processes.add(process);
	}

	public synchronized IProcess[] getProcesses() {
		return (IProcess[]) processes.toArray(new IProcess[processes.size()]);
	}

	public synchronized void addDebugTarget(IDebugTarget target) {
		if (!targets.contains(target))
			targets.add(target);
	}
}

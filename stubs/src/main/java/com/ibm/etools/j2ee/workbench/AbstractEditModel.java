// Stand-in for the host's edit model base: model files opened for change, saved together.
package com.ibm.etools.j2ee.workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An edit model with its listeners; the stand-in tells them of no change.
 */
public abstract class AbstractEditModel {
	private final List listeners = new ArrayList();

	public void addListener(J2EEEditModelListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(J2EEEditModelListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Gives the model back; the stand-in holds nothing.
	 */
	public void releaseAccess() {
	}

	/**
	 * Writes the changed files.
	 */
	public abstract void save(IProgressMonitor monitor);
}

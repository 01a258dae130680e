// Stand-in for the host's edit model base: model files opened for change, saved together.
package com.ibm.etools.j2ee.workbench;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An edit model; the stand-in sends no edit model events, so listeners are not kept.
 */
public abstract class AbstractEditModel {
	public void addListener(J2EEEditModelListener listener) {
	}

	public void removeListener(J2EEEditModelListener listener) {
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

	/**
	 * Writes the changed files.
	 */
	public void saveIfNecessary() {
		save(null);
	}
}

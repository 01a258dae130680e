// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A part that can be saved.
 */
public interface ISaveablePart {
	public static final int PROP_DIRTY = 0x101;

	public void doSave(IProgressMonitor monitor);

	public boolean isDirty();
}

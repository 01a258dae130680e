// Stand-in for the host's listener of the project name and location fields.
package com.ibm.etools.j2ee.common.wizard;

import org.eclipse.swt.widgets.Event;

/**
 * Told when the project name or location changes.
 */
public interface NewProjectGroupListener {
	public void locationPathModified(Event e);

	public void projectNameModified(Event e);

	public void useDefLocSelectionlocationPathModified(Event e);
}

// Stand-in for the host's listener of the new-or-existing project group.
package com.ibm.etools.j2ee.common.wizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Told when the user changes the group; each method does nothing unless overridden.
 */
public class NewExistingProjectGroupListener {
	public void existingProjectNameModified(Event event) {
	}

	public void projectNameModified(Event event) {
	}

	public void newProjectRadioSelected(SelectionEvent event) {
	}

	public void existingProjectRadioSelected(SelectionEvent event) {
	}
}

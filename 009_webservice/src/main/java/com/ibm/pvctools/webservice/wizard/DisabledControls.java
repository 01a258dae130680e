package com.ibm.pvctools.webservice.wizard;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;

/**
 * A list of controls that are kept disabled.
 */
public class DisabledControls extends Vector {
	private final static String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of IBM\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
public DisabledControls() {
	super();
}
/**
 * Disables the control and adds it to the list.
 */
public void add(Control control) {
	// The control is disabled before it is stored, so every listed control starts disabled.
	disable(control);
	super.add(control);
}
/**
 * Disables every control in the list again.
 */
public void ensureDisabled() {
	// Disables again any listed control that other code has re-enabled since it was added.
	for (int i=0;i<size();i++)
		disable((Control)get(i));
}
/**
 * @param control org.eclipse.swt.widgets.Control	
 */
private void disable(Control control) {
	// setEnabled is called only when the control is currently enabled.
	if (control.getEnabled())
		control.setEnabled(false);
}
}

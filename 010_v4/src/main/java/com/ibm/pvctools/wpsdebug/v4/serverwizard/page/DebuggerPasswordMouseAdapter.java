/*
 * Mouse listener for the debugger password field: on a mouse press it asks the page to select the
 * whole text while it still equals the default, so input overwrites it.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DebuggerPasswordMouseAdapter extends MouseAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	DebuggerPasswordMouseAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
		page.setSelectPWField(page.debuggerPassword, EditPortalServerConfigurationWizardPage.DEBUGGERPASSWORD_FIELD);
	}
}

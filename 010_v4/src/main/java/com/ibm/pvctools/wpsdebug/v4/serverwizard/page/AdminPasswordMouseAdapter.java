/*
 * Mouse listener for the admin password field: on a mouse press it asks the page to select the
 * field's text while it still equals the default, so new input overwrites it.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class AdminPasswordMouseAdapter extends MouseAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	AdminPasswordMouseAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
		page.setSelectPWField(page.adminPassword, EditPortalServerConfigurationWizardPage.ADMINPASSWORD_FIELD);
	}
}

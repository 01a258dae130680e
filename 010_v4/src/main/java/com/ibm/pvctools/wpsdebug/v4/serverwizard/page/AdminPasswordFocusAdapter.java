/*
 * Focus listener for the admin password field: when the field gains focus, it asks the page to
 * select the whole text if it still holds the default, so typing replaces it.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class AdminPasswordFocusAdapter extends FocusAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	AdminPasswordFocusAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.FocusAdapter#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		page.setSelectPWField(page.adminPassword, EditPortalServerConfigurationWizardPage.ADMINPASSWORD_FIELD);
  }
}

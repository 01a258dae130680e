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
		// 2 is ADMINPASSWORD_FIELD, repeated here because the page's constant is private.
		page.setSelectPWField(page.adminPassword, 2);
  }
}

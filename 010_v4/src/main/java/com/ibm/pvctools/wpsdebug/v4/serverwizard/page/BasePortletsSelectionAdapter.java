/*
 * Checkbox listener that runs the page's full validation when the base-portlets option changes, so
 * that a passing page copies the new checkbox state into the shared info object.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BasePortletsSelectionAdapter extends SelectionAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	BasePortletsSelectionAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		page.validatePage();
	}
}

/*
 * Passes a browse button press to the page. The page opens a file dialog filtered to XML files,
 * writes the chosen path into the configuration field, and that change revalidates the page.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseButtonSelectionAdapter extends SelectionAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	BrowseButtonSelectionAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		page.handleLocationBrowseButtonPressed();
  }
}

/*
 * While the browse button has focus, this listener sets the wizard page's description to the
 * plug-in's server configuration help string. The matching focus-lost adapter restores the general
 * help string.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class BrowseButtonFocusGainedAdapter extends FocusAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	BrowseButtonFocusGainedAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.FocusAdapter#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		page.setDescription(WPSDebugPlugin
				.getResourceStr("L-WPSInfoWizardPageServerConfigurationHelp" ));	  	
  }
}

/*
 * While the configuration path field has focus, this listener shows the server configuration help
 * string as the page description. A separate focus-lost adapter puts back the general help
 * afterwards.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ServerConfigFieldFocusGainedAdapter extends FocusAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	ServerConfigFieldFocusGainedAdapter(EditPortalServerConfigurationWizardPage page) {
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

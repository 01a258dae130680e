/*
 * When the configuration path field loses focus, this listener restores the general help string as
 * the page description. That replaces the configuration help that the focus-gained adapter set.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ServerConfigFieldFocusLostAdapter extends FocusAdapter {
	private final EditPortalServerConfigurationWizardPage page;

	ServerConfigFieldFocusLostAdapter(EditPortalServerConfigurationWizardPage page) {
		this.page = page;
	}

	/**
	 * @see org.eclipse.swt.events.FocusAdapter#focusLost(FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		page.setDescription(WPSDebugPlugin.getResourceStr("L-WPSInfoWizardPageGeneralHelp"));
  }
}

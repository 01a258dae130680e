/*
 * Shows the same server-configuration help description as the browse gain listener, but for
 * whichever control this listener is registered on when it gains focus.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SvrCfgFocusGainedListener extends FocusAdapter {
	/**
	 * Held for the listener's lifetime, so every focus event updates this one page.
	 */
	private final EditPortalServerConfigurationWizardPage wizardPage;
	 
	SvrCfgFocusGainedListener(EditPortalServerConfigurationWizardPage _wizardPage) {
		wizardPage = _wizardPage;
	}

	public void focusGained(FocusEvent e) {
		wizardPage.setDescription(WPSDebugPlugin.getResourceStr("L-WPSInfoWizardPageServerConfigurationHelp"));
	}
}

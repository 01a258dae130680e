/*
 * Resets the wizard page description to the general help text when its control loses focus,
 * reversing what the matching gain listener shows.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SvrCfgFocusLostListener extends FocusAdapter {
	private final EditPortalServerConfigurationWizardPage wizardPage;
	
	SvrCfgFocusLostListener(EditPortalServerConfigurationWizardPage _wizardPage) {
		wizardPage = _wizardPage;
	}

	public void focusLost(FocusEvent arg0) {
		// focusGained keeps the empty FocusAdapter behaviour.
		wizardPage.setDescription(WPSDebugPlugin.getResourceStr("L-WPSInfoWizardPageGeneralHelp"));
	}
}

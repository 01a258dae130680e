/*
 * Undoable command that sets the enable-base-portlets flag on a WPSInfo object, created by
 * InfoEditor each time its checkbox is toggled.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetIsEnableBasePortletsCommand implements ICommand {

	protected WPSInfo wpsInfo;
	protected boolean isEnableBasePortlets;
	/**
	 * A primitive that defaults to false, so an undo without a prior execute clears the flag.
	 */
	protected boolean oldIsEnableBasePortlets;

	public SetIsEnableBasePortletsCommand(WPSInfo wpsInfo, boolean isEnableBasePortlets) {
		super();
		this.wpsInfo = wpsInfo;
		this.isEnableBasePortlets = isEnableBasePortlets;
	}

	public boolean canUndo() {
		return true;
	}

	public boolean execute() {
		// Saved before the write, so when several toggles are stacked as separate commands,
		// undoing them one by one walks the flag back through each earlier state.
		oldIsEnableBasePortlets = wpsInfo.getIsEnableBasePortlets();
		wpsInfo.setIsEnableBasePortlets(isEnableBasePortlets);
		return true;
	}

	public String getDescription() {
		return WPSDebugPlugin.getResourceStr("L-SetIsEnableBasePortletsDescription");
	}

	public String getLabel() {
		// The label shows the new state as text, for example "true" after the box is checked.
		return WPSDebugPlugin.getResourceStr("L-SetIsEnableBasePortletsCommandLabel", String.valueOf(isEnableBasePortlets));
	}

	public void undo() {
		wpsInfo.setIsEnableBasePortlets(oldIsEnableBasePortlets);
	}
}

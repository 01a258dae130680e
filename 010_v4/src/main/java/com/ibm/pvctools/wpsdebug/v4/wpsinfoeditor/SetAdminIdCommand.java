/*
 * Undoable command that sets the portal admin ID on a WPSInfo object; InfoEditor creates one for
 * each change to the admin ID field, and the label includes the new ID.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetAdminIdCommand implements ICommand {
	protected WPSInfo wpsInfo;
	protected String adminId;
	protected String oldAdminId;
	
	public SetAdminIdCommand(WPSInfo wpsInfo, String adminId) {
		super();
		this.wpsInfo = wpsInfo;
		this.adminId = adminId;
	}

	public boolean canUndo() {
		return true;
	}

	public boolean execute() {
		// The old value is read when execute runs, so undo returns to the value held just before;
		// an undo without a prior execute writes null.
		oldAdminId = wpsInfo.getAdminId();
		wpsInfo.setAdminId(adminId);
		return true;
	}

	public String getDescription() {
		return WPSDebugPlugin.getResourceStr("L-SetAdminIdCommandDescription");
	}

	public String getLabel() {
		return WPSDebugPlugin.getResourceStr("L-SetAdminIdCommandLabel", adminId);
	}

	public void undo() {
		wpsInfo.setAdminId(oldAdminId);
	}
}

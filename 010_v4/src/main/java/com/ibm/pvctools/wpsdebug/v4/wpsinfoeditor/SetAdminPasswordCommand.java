/*
 * Undoable command that sets the admin password on a WPSInfo object, created by InfoEditor for
 * each edit of the masked password field. Its label is a fixed resource string, so the password
 * never appears in it.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetAdminPasswordCommand implements ICommand {
	protected WPSInfo wpsInfo;
	protected String adminPassword;
	protected String oldAdminPassword;
	
	public SetAdminPasswordCommand(WPSInfo wpsInfo, String password) {
		super();
		this.wpsInfo = wpsInfo;
		this.adminPassword = password;
	}

	public boolean canUndo() {
		return true;
	}

	public boolean execute() {
		// Snapshot taken at execute time, so undo restores the password exactly as it was right
		// before this command ran.
		oldAdminPassword = wpsInfo.getAdminPassword();
		wpsInfo.setAdminPassword(adminPassword);
		return true;
	}

	public String getDescription() {
		return WPSDebugPlugin.getResourceStr("L-SetAdminPasswordCommandDescription");
	}

	public String getLabel() {
		return WPSDebugPlugin.getResourceStr("L-SetAdminPasswordCommandLabel");
	}

	public void undo() {
		wpsInfo.setAdminPassword(oldAdminPassword);
	}
}

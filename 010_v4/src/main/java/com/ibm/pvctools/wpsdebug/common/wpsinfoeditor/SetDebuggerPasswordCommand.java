/*
 * Undoable editor command that sets the debugger password on a WPSInfo object. Unlike the ID
 * command, its label takes no argument, so the password text is never placed in the label string.
 */
package com.ibm.pvctools.wpsdebug.common.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetDebuggerPasswordCommand implements ICommand {
	protected WPSInfo wpsInfo;
	protected String debuggerPassword;
	protected String oldDebuggerPassword;
	
	public SetDebuggerPasswordCommand(WPSInfo wpsInfo, String password) {
		super();
		this.wpsInfo = wpsInfo;
		this.debuggerPassword = password;
	}

	public boolean canUndo() {
		return true;
	}

	public boolean execute() {
		// Saves the prior password so undo can write it back; undo called before execute would
		// write null, the field's default.
		oldDebuggerPassword = wpsInfo.getDebuggerPassword();
		wpsInfo.setDebuggerPassword(debuggerPassword);
		return true;
	}

	public String getDescription() {
		return WPSDebugPlugin.getResourceStr("L-SetDebuggerPasswordCommandDescription");
	}

	public String getLabel() {
		return WPSDebugPlugin.getResourceStr("L-SetDebuggerPasswordCommandLabel");
	}

	public void undo() {
		wpsInfo.setDebuggerPassword(oldDebuggerPassword);
	}
}

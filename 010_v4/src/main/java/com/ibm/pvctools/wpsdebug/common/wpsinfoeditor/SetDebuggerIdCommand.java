/*
 * Undoable editor command that sets the debugger ID on a shared WPSInfo object; its label includes
 * the new ID.
 */
package com.ibm.pvctools.wpsdebug.common.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetDebuggerIdCommand implements ICommand {
	protected WPSInfo wpsInfo;
	protected String debuggerId;
	protected String oldDebuggerId;
	
	public SetDebuggerIdCommand(WPSInfo wpsInfo, String id) {
		super();
		this.wpsInfo = wpsInfo;
		this.debuggerId = id;
	}

	public boolean canUndo() {
		return true;
	}

	public boolean execute() {
		// The old value is read when execute runs, not when the command is built, so undo restores
		// whatever was current just before this command; an undo without a prior execute writes
		// null.
		oldDebuggerId = wpsInfo.getDebuggerId();
		wpsInfo.setDebuggerId(debuggerId);
		return true;
	}

	public String getDescription() {
		return WPSDebugPlugin.getResourceStr("L-SetDebuggerIdDescription");
	}

	public String getLabel() {
		return WPSDebugPlugin.getResourceStr("L-SetDebuggerIdCommandLabel", debuggerId);
	}

	public void undo() {
		wpsInfo.setDebuggerId(oldDebuggerId);
	}
}

/*
 * Undoable command that sets the portal configuration's base-portlets flag to a value fixed at
 * construction. It remembers the value it replaced so undo can put it back, and its label differs
 * for enabling and disabling.
 */
package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * Command to set the enable base portlets flag on a test environment.
 */
public class SetIsEnabledBasePortletsCommand implements ICommand 
{
	protected PortalServerConfiguration config;
	protected boolean isEnabledBasePortlets;
	/**
	 * Filled only by execute, so undo restores the real prior value only after execute has run;
	 * before that it holds false.
	 */
	protected boolean oldIsEnabledBasePortlets;

	/**
	 * SetIsEnabledBasePortletsCommand constructor.
	 * 
	 * @param config
	 * @param isEnabledBasePortlets
	 */
	public SetIsEnabledBasePortletsCommand(PortalServerConfiguration config, boolean isEnabledBasePortlets)
	{
		this.config = config;
		this.isEnabledBasePortlets = isEnabledBasePortlets;
	}

	/**
	 * @return boolean
	 */
	public boolean canUndo()
	{
		return true;
	}

	/**
	 * @return boolean
	 */
	public boolean execute()
	{
		// The old value is read before the setter runs, e.g. flag true and command false: old
		// becomes true, the flag becomes false, and undo sets true again.
		oldIsEnabledBasePortlets = config.getWpsInfo().getIsEnabledBasePortlets();		
		config.setIsEnabledBasePortlets(isEnabledBasePortlets);		
		return true;
	}

	/**
	 * @return String
	 */
	public String getDescription()
	{
		return WPSDebugPlugin.getResourceStr("L-SetIsEnabledBasePortletsDescription");
	}

	/**
	 * @return String
	 */
	public String getLabel()
	{
		if (isEnabledBasePortlets)
			return WPSDebugPlugin.getResourceStr("L-SetIsEnabledBasePortletsTrueCommandLabel");
		else
			return WPSDebugPlugin.getResourceStr("L-SetIsEnabledBasePortletsFalseCommandLabel");
	}

	/**
	 */
	public void undo()
	{
		config.getWpsInfo().setIsEnabledBasePortlets(oldIsEnabledBasePortlets);
	}
}

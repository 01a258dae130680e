package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * Command to modify a test environment.
 * 
 */
public abstract class ConfigurationCommand implements ICommand
{
	/**
	 * The configuration every subclass edits. Undo must reverse execute against this same object.
	 */
	protected PortalServerConfiguration config;

	/**
	 * ConfigurationCommand constructor.
	 * 
	 * @param config
	 */
	public ConfigurationCommand(PortalServerConfiguration config)
	{
		super();
		this.config = config;
	}

	/**
	 * @return boolean
	 */
	public boolean canUndo()
	{
		// Every subclass is undoable, so each undo must fully reverse its execute.
		return true;
	}

	/**
	 * @return boolean
	 */
	public abstract boolean execute();

	/**
	 * @return String
	 */
	public abstract String getDescription();

	/**
	 * @return String
	 */
	public abstract String getLabel();

	/**
	 */
	public abstract void undo();
}

package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * Command to remove a shared library entry from the test environment's default shared library.
 */
public class RemoveSharedLibEntryCommand extends ConfigurationCommand
{
	protected String path;
	/**
	 * Stays -1 until execute records where the path was removed from.
	 */
	private int removedIndex = -1;

	/**
	 * RemoveSharedLibEntryCommand constructor.
	 * 
	 * @param config
	 * @param path
	 */
	public RemoveSharedLibEntryCommand(PortalServerConfiguration config, String path)
	{
		super(config);
		this.path = path;
	}

	/**
	 * @return boolean
	 */
	public boolean execute()
	{
		// The position is kept so undo can put the entry back in its old place.
		removedIndex = config.removeTestEnvironmentSharedLibEntry(path);
		return true;
	}

	/**
	 * @return String
	 */
	public String getDescription()
	{
		return WPSDebugPlugin.getResourceStr("L-RemoveSharedLibEntryCommandDescription");
	}

	/**
	 * @return String
	 */
	public String getLabel()
	{
		return WPSDebugPlugin.getResourceStr("L-RemoveSharedLibEntryCommandLabel");
	}

	/**
	 */
	public void undo()
	{
		// Reinserts at the recorded index so the list order is restored, not just its contents.
		config.addTestEnvironmentSharedLibEntry(removedIndex, path);
	}
}

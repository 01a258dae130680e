package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * Command to add a shared library entry to the test environment's
 * default shared library.
 */
public class AddSharedLibEntryCommand extends ConfigurationCommand
{
	/**
	 * One classpath entry. Each added entry is its own command, so each can be undone separately.
	 */
	protected String path;

	/**
	 * AddSharedLibEntryCommand constructor.
	 * 
	 * @param config
	 * @param path
	 */
	public AddSharedLibEntryCommand(PortalServerConfiguration config, String path)
	{
		super(config);
		this.path = path;
	}

	/**
	 * @return boolean
	 */
	public boolean execute()
	{
		// The same -1 index is what RemoveSharedLibEntryCommand's undo passes if no removal index
		// was recorded.
		config.addTestEnvironmentSharedLibEntry(-1, path);
		return true;
	}

	/**
	 * @return String
	 */
	public String getDescription()
	{
		return WPSDebugPlugin.getResourceStr("L-AddSharedLibEntryCommandDescription");
	}

	/**
	 * @return String
	 */
	public String getLabel()
	{
		return WPSDebugPlugin.getResourceStr("L-AddSharedLibEntryCommandLabel");
	}

	/**
	 */
	public void undo()
	{
		// Undo removes by path, not by position.
		config.removeTestEnvironmentSharedLibEntry(path);
	}
}

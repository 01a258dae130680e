package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * Command to reorder two shared library entries of the test environment's default shared library.
 */
public class ReorderSharedLibEntryCommand extends ConfigurationCommand
{
	/**
	 * The two positions to exchange, kept as given to the constructor.
	 */
	protected int i;
	protected int j;

	/**
	 * ReorderSharedLibEntryCommand constructor.
	 * 
	 * @param config
	 * @param index1
	 * @param index2
	 */
	public ReorderSharedLibEntryCommand(PortalServerConfiguration config, int index1, int index2)
	{
		super(config);
		this.i = index1;
		this.j = index2;
	}

	/**
	 * @return boolean
	 */
	public boolean execute()
	{
		// A swap is its own inverse, so undo swaps the same two positions again.
		config.swapTestEnvironmentSharedLibEntries(i, j);
		return true;
	}

	/**
	 * @return String
	 */
	public String getDescription()
	{
		return WPSDebugPlugin.getResourceStr("L-ReorderSharedLibEntryCommandDescription");
	}

	/**
	 * @return String
	 */
	public String getLabel()
	{
		return WPSDebugPlugin.getResourceStr("L-ReorderSharedLibEntryCommandLabel");
	}

	/**
	 */
	public void undo()
	{
		// Swapping j and i touches the same pair as execute. Running execute and then undo
		// restores the original order.
		config.swapTestEnvironmentSharedLibEntries(j, i);
	}
}

// Stand-in for the Eclipse 2.1 debug interface of the same name: one run of something in a mode.
package org.eclipse.debug.core;

/**
 * The result of launching, in one of the ILaunchManager modes.
 */
public interface ILaunch {
	/**
	 * ILaunchManager.RUN_MODE, DEBUG_MODE or PROFILE_MODE.
	 */
	public String getLaunchMode();

	/**
	 * Where the debugger looks for the sources of what runs.
	 */
	public void setSourceLocator(org.eclipse.debug.core.model.ISourceLocator locator);
}

// Stand-in for the host's server editor interface of the same name: a change made in a server
// editor page.
package com.ibm.etools.server.ui.editor;

/**
 * A change to a server or configuration.
 */
public interface ICommand {
	/**
	 * Makes the change; false when it could not.
	 */
	public boolean execute();
}

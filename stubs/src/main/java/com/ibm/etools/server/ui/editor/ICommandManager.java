// Stand-in for the host's server editor interface of the same name.
package com.ibm.etools.server.ui.editor;

/**
 * Runs the commands of a server editor on one server resource.
 */
public interface ICommandManager {
	public void executeCommand(ICommand command);
}

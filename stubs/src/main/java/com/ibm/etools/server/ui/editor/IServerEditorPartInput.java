// Stand-in for the host's server editor interface of the same name: what a server editor page
// edits.
package com.ibm.etools.server.ui.editor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;

import org.eclipse.ui.IEditorInput;

/**
 * The server and configuration, each with the command manager its changes go through and
 * whether it is read-only.
 */
public interface IServerEditorPartInput extends IEditorInput {
	public IServer getServer();

	public ICommandManager getServerCommandManager();

	public IServerConfiguration getServerConfiguration();

	public ICommandManager getServerConfigurationCommandManager();

	public boolean isServerConfigurationReadOnly();

	/**
	 * The one resource a page of a single-resource editor edits, with its command manager.
	 */
	public IServerResource getServerResource();

	public ICommandManager getCommandManager();

	public boolean isReadOnly();
}

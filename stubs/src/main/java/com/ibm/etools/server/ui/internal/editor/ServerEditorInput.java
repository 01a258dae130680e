// Stand-in for the host's server editor input: the server resource a server editor edits.
package com.ibm.etools.server.ui.internal.editor;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;

/**
 * A server or a configuration with one command manager; a server brings its configuration.
 */
public class ServerEditorInput implements IServerEditorPartInput {
	private final IServerResource resource;
	private final IServer server;
	private final IServerConfiguration configuration;
	private final CommandManager commandManager;
	private boolean readOnly;

	public ServerEditorInput(IServerResource resource) {
		this(resource, (resource instanceof IServer) ? (IServer) resource : null, configurationOf(resource), new CommandManager());
	}

	private ServerEditorInput(IServerResource resource, IServer server, IServerConfiguration configuration, CommandManager commandManager) {
		this.resource = resource;
		this.server = server;
		this.configuration = configuration;
		this.commandManager = commandManager;
	}

	private static IServerConfiguration configurationOf(IServerResource resource) {
		if (resource instanceof IServerConfiguration)
			return (IServerConfiguration) resource;
		return (resource instanceof IServer) ? Reference.getServerConfigurationByRef(((IServer) resource).getConfigurationRef()) : null;
	}

	/**
	 * The same server and configuration with the same commands, as the input of a page that edits
	 * the configuration.
	 */
	public ServerEditorInput getConfigurationInput() {
		ServerEditorInput input = new ServerEditorInput(configuration, server, configuration, commandManager);
		input.readOnly = readOnly;
		return input;
	}

	public IServerResource getServerResource() {
		return resource;
	}

	public ICommandManager getCommandManager() {
		return commandManager;
	}

	public CommandManager getManager() {
		return commandManager;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public IServer getServer() {
		return server;
	}

	public ICommandManager getServerCommandManager() {
		return commandManager;
	}

	public IServerConfiguration getServerConfiguration() {
		return configuration;
	}

	public ICommandManager getServerConfigurationCommandManager() {
		return commandManager;
	}

	public boolean isServerConfigurationReadOnly() {
		return readOnly;
	}

	public String getName() {
		return resource.getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}

/*
 * Supplies the environment editor page to the server editor framework, which asks shouldDisplay
 * whether to show the page for a server and calls createPage to build a new one.
 */
package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;

import org.eclipse.ui.IEditorPart;

/**
 * Editor factory for the Environment editor.
 */
public class EnvironmentEditorFactory implements IServerEditorPartFactoryDelegate {

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate#shouldDisplay(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.IServerConfiguration)
	 */
	public boolean shouldDisplay(IServer server, IServerConfiguration config) {
		// The page appears only for local PSP servers; the configuration argument is ignored, and
		// any other server type, including null, yields false.
		if (server instanceof AbstractPSPServer && ((AbstractPSPServer)server).isLocal()) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate#createPage()
	 */
	public IEditorPart createPage() {
		return new EnvironmentEditorPart();
	}
}

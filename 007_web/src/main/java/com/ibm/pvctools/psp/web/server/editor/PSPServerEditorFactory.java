package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;

import org.eclipse.ui.IEditorPart;

/**
 * A factory class for the PSPServerEditorPart class; the part is shown
 * for PSP servers.
 */
public class PSPServerEditorFactory implements IServerEditorPartFactoryDelegate {

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate#shouldDisplay(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.IServerConfiguration)
	 */
	public boolean shouldDisplay(IServer server,
			IServerConfiguration config) {
		// Logged on every call, so this shows how often the framework asks.
		WebPSPPlugin.logOK("*****PSPServerEditorFactory, shouldDisplay()");
		// Any PSP server, local or remote, unlike the environment page, which also requires
		// isLocal().
		return server instanceof AbstractPSPServer;
	}

	/**
	 * @return an editor page element.
	 */
	public IEditorPart createPage() {
		WebPSPPlugin.logOK("PSPServerEditorFactory, createPage()");
		return new PSPServerEditorPart();
	}
}

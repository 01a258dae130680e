/*
 * Supplies the portal information editor page to the server editor, showing it only for portal
 * server configurations and creating a new InfoEditor for each request.
 */
package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

import org.eclipse.ui.IEditorPart;

/**
 * Information editor factory.
 */
public class InfoEditorFactory implements IServerEditorPartFactoryDelegate {
	/**
	 * @see IServerEditorPartFactoryDelegate#shouldDisplay(IServer, IServerConfiguration)
	 */
	public boolean shouldDisplay(IServer server, IServerConfiguration config) {
		// Any other configuration type, or null, yields false and the page is hidden.
		return config instanceof PortalServerConfiguration;
	}

	/**
	 * @see IServerEditorPartFactoryDelegate#createPage()
	 */
public IEditorPart createPage() {
		return new InfoEditor();
	}
}

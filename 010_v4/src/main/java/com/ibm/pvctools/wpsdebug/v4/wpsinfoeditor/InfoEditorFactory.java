/*
 * Factory the server editor uses to add the portal info page: shouldDisplay accepts only
 * PortalServerConfiguration instances, the type InfoEditor.init casts to, and createPage returns a
 * new InfoEditor on each call.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import org.eclipse.ui.IEditorPart;

public class InfoEditorFactory implements IServerEditorPartFactoryDelegate {

	public boolean shouldDisplay(IServer server, IServerConfiguration serverConfiguration) {
		return (serverConfiguration instanceof PortalServerConfiguration);
	}

	public IEditorPart createPage() {
		return new InfoEditor();
	}
}

package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.PSPServerConfiguration;

import org.eclipse.ui.IEditorPart;

/**
 * A factory class for the PSPServerProfileEditorPart class; the part is shown
 * for PSP server configurations.
 */
public class PSPServerProfileEditorFactory implements IServerEditorPartFactoryDelegate {

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate#shouldDisplay(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.IServerConfiguration)
	 */
	public boolean shouldDisplay(IServer server, IServerConfiguration config) {
		WebPSPPlugin.logOK("*****PSPServerProfileEditorFactory, shouldDisplay()");
		// Decided by the configuration type alone; the server argument is ignored.
		return config instanceof PSPServerConfiguration;
	}

	/**
	 * @return an editor page element.
	 */
	public IEditorPart createPage() {
		WebPSPPlugin.logOK("PSPServerProfileEditorFactory, createPage()");
		return new PSPServerProfileEditorPart();
	}
}

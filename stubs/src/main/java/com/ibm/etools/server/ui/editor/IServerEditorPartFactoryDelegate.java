// Stand-in for the host's server editor interface of the same name (the class of a server editor
// page extension).
package com.ibm.etools.server.ui.editor;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;

import org.eclipse.ui.IEditorPart;

/**
 * Makes one page of the server editor.
 */
public interface IServerEditorPartFactoryDelegate {
	/**
	 * Whether the page is shown for the server and its configuration (either may be null).
	 */
	public boolean shouldDisplay(IServer server, IServerConfiguration configuration);

	public IEditorPart createPage();
}

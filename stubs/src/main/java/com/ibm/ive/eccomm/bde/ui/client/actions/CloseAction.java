// Stand-in for the bundle tooling's action that closes the runtime: the close operation tells the
// client's operation listeners (task "CloseAction.task_name"), ends the runtime's process and
// removes the client from ClientCore.
package com.ibm.ive.eccomm.bde.ui.client.actions;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.ui.IViewPart;

import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.client.IClient;
import com.ibm.ive.eccomm.bde.client.OperationListener;
import com.ibm.ive.eccomm.bde.ui.client.CDSClientMessages;

/**
 * Closes a runtime client; problems go to status.
 */
public class CloseAction {
	protected MultiStatus status;
	protected IViewPart view;

	public void init(IViewPart view) {
		this.view = view;
	}

	/**
	 * Closes the client (nothing when it is null).
	 */
	protected void doCloseClient(IClient client, IProgressMonitor monitor) {
		if (client == null)
			return;
		List listeners = (client instanceof ClientCore.Client) ? ((ClientCore.Client) client).getOperationListeners() : java.util.Collections.EMPTY_LIST;
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((OperationListener) copy[i]).operationStarted(CDSClientMessages.getString("CloseAction.task_name"));
		client.disconnect();
		client.killRemaingProcesses();
		if (ClientCore.getDefault().getClient() == client)
			ClientCore.getDefault().setClient(null);
		for (int i = 0; i < copy.length; i++)
			((OperationListener) copy[i]).operationEnded();
	}
}

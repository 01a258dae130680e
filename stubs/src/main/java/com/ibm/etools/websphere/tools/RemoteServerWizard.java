// Stand-in for the host's application server tools wizard of a new remote server.
package com.ibm.etools.websphere.tools;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.websphere.tools.model.IWebSphereRemoteServer;

/**
 * Edits a remote server; the container selected when it opens (else the Servers project) is where
 * new files go.
 */
public abstract class RemoteServerWizard extends AbstractActionWizard {
	protected IWebSphereRemoteServer instance;
	protected IContainer defaultSelectedContainer;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		Object first = (selection == null) ? null : selection.getFirstElement();
		if (first instanceof IContainer)
			defaultSelectedContainer = (IContainer) first;
		else if (first instanceof IResource)
			defaultSelectedContainer = ((IResource) first).getParent();
		else
			defaultSelectedContainer = ResourcesPlugin.getWorkspace().getRoot().getProject("Servers");
	}

	public void setServerResource(IServerResource resource) {
		if (resource instanceof IWebSphereRemoteServer)
			instance = (IWebSphereRemoteServer) resource;
	}
}

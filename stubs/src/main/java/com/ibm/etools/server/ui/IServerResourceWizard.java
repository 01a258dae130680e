// Stand-in for the host's server tooling UI interface of the same name: the pages a server or
// configuration type adds to the wizard that creates one.
package com.ibm.etools.server.ui;

import com.ibm.etools.server.core.model.IServerResource;

import org.eclipse.jface.wizard.IWizard;

/**
 * A wizard whose pages edit a new server resource inside a parent wizard.
 */
public interface IServerResourceWizard extends IWizard {
	public void setParent(IWizard parent);

	public void setServerResource(IServerResource resource);
}

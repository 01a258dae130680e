// Stand-in for the host's server tooling interface of the same name: a client that opens
// launchables.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableClientDelegate;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

/**
 * A client, e.g. a web browser.
 */
public interface ILaunchableClient {
	public IConfigurationElement getConfigurationElement();

	public String getId();

	public String getLabel();

	public String getDescription();

	public ILaunchableClientDelegate getDelegate();

	public boolean supports(IServer server, ILaunchable launchable, byte launchMode);

	public IStatus launch(IServer server, ILaunchable launchable, byte launchMode, ILaunch launch);
}

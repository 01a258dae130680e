// Stand-in for the bundle tooling's connection to a runtime on another machine: it connects to
// nothing; the client at the configuration's host and port records the requests.
package com.ibm.ive.eccomm.bde.client.launching;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.ive.eccomm.bde.client.ClientCore;

/**
 * Makes the remote runtime ClientCore's client.
 */
public class RemoteClientLaunchDelegate extends AbstractClientLaunchDelegate {
	public static final String ATTR_HOSTNAME = "com.ibm.ive.eccomm.bde.ui.client.launching.client_hostname";
	public static final String ATTR_PORT = "com.ibm.ive.eccomm.bde.ui.client.launching.client_port";

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		List line = new ArrayList();
		line.add("connect");
		line.add(configuration.getAttribute(ATTR_HOSTNAME, "") + ":" + configuration.getAttribute(ATTR_PORT, 0));
		System.out.println("runtime client: " + mode + " " + String.join(" ", line));
		ClientCore.getDefault().setClient(new ClientCore.Client(line, null));
	}
}

// Stand-in for the bundle tooling's launch of a runtime on this machine: the runtime's VM is
// really started (see VMRunner), the client properties of the configuration become -D arguments,
// and the client that records the requests becomes ClientCore's client.
package com.ibm.ive.eccomm.bde.client.launching;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.ive.eccomm.bde.client.ClientCore;

/**
 * Starts the runtime VM in the mode ("run" or "debug").
 */
public class LocalClientLaunchDelegate extends AbstractClientLaunchDelegate {
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		List extra = new ArrayList();
		Map properties = configuration.getAttribute(IClientLaunchingConstants.ATTR_CLIENT_PROPERTIES, new Properties());
		for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			extra.add("-D" + key + "=" + properties.get(key));
		}
		List line = VMRunner.commandLine(configuration, extra);
		System.out.println("runtime client: launch (" + mode + ") " + String.join(" ", line));
		Process process = VMRunner.start(configuration, line);
		ClientCore.getDefault().setClient(new ClientCore.Client(line, process));
	}
}

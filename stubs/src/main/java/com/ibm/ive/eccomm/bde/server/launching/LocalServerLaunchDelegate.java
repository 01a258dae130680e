// Stand-in for the bundle tooling's launch of the local bundle server. Its VM is really started
// (see VMRunner); each attribute named "-D...=" becomes the argument name + value. The bundle
// server client (BundleServer) at localhost, on the port, URI, user and password of those
// arguments, becomes the local bundle server.
package com.ibm.ive.eccomm.bde.server.launching;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.ive.eccomm.bde.client.launching.VMRunner;
import com.ibm.ive.eccomm.bde.server.LocalBundleServerCore;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;

/**
 * Starts the local bundle server.
 */
public class LocalServerLaunchDelegate {
	public static final String PORT = "-Dorg.osgi.service.http.port=";
	public static final String CONTEXT = "-Dcom.ibm.ive.eccomm.server.context.names=/";
	public static final String USER = "-Dcom.ibm.osg.smf.bd.initialUser=";
	public static final String PASSWORD = "-Dcom.ibm.osg.smf.bd.initialUserPassword=";

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String[] names = {PORT, CONTEXT, USER, PASSWORD};
		String[] values = new String[names.length];
		List extra = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			values[i] = configuration.getAttribute(names[i], "");
			extra.add(names[i] + values[i]);
		}
		List line = VMRunner.commandLine(configuration, extra);
		System.out.println("local bundle server: launch " + String.join(" ", line));
		Process process = VMRunner.start(configuration, line);
		BundleServer server = new BundleServer("localhost", Integer.parseInt(values[0]), values[2], values[3], "/" + values[1]);
		LocalBundleServerCore.getInstance().setServer(server, process);
	}
}

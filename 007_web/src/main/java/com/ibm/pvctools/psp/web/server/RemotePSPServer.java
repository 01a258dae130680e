/*
 * Runs a PSP server whose SMF runtime lives on another host, reached through the BDE client.
 * launchSMFRuntime builds a Java application launch configuration that holds the host name and
 * port from the server's properties. It hands that configuration to a RemoteClientLaunchDelegate
 * in run or debug mode. stopSMFRuntime tears down the shared client connection.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.ServerException;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.client.launching.AbstractClientLaunchDelegate;
import com.ibm.ive.eccomm.bde.client.launching.RemoteClientLaunchDelegate;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

public class RemotePSPServer extends AbstractPSPServer {	

	public boolean isLocal() {
		return false;
	}

	public String getFactoryId() {
		return "com.ibm.pvctools.psp.web.server.remote";
	}

	protected void launchSMFRuntime(ILaunch launch, IProgressMonitor monitor, PSPServerConfiguration config, boolean debug) throws ServerException {
		WebPSPPlugin.logOK("RemotePSPServer:launchSMFRuntime");
		ILaunchConfigurationType lcType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
		ILaunchConfigurationWorkingCopy lc = null;
		try {
			lc = lcType.newInstance(null, ServerMessages.getString("RemotePSPServer.Basic_Launch_1")); //$NON-NLS-1$
			lc.setAttribute("com.ibm.ive.eccomm.bde.ui.client.launching.client_hostname", this.getStringProperty(PSP_SERVER_HOSTNAME));
			// The port property must parse as an integer. Otherwise a NumberFormatException
			// escapes, since only CoreException is caught below.
			lc.setAttribute("com.ibm.ive.eccomm.bde.ui.client.launching.client_port", Integer.parseInt(this.getStringProperty(PSP_SERVER_PORT)));
			AbstractClientLaunchDelegate launcher = new RemoteClientLaunchDelegate();
			if (!debug)
				launcher.launch(lc, "run", launch, monitor); //$NON-NLS-1$
			else {
				// Debug mode adds a remote-attach connection map: the debug port comes from
				// DEBUG_PORT, on the same host as the server, with the default proxy VM and no
				// proxy options.
				HashMap conData = new HashMap();
				conData.put("port", this.getStringProperty(DEBUG_PORT));
				conData.put("hostname", this.getStringProperty(PSP_SERVER_HOSTNAME));
				conData.put("proxyvm", "Default");
				conData.put("proxy_options", "");
				
				lc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, conData);
				lc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_ALLOW_TERMINATE, false);
				
				lc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_CONNECTOR, this.getStringProperty(DEBUG_CONNECTION));
				launcher.launch(lc, "debug", launch, monitor); 
			}
			WebPSPPlugin.logOK("The Remote SMF Runtime has launched.");
				
		} catch (CoreException ce) {
			WebPSPPlugin.logError("couldn't launch runtime", ce);
			// Launch failures are logged, then rethrown as an error ServerException that carries
			// the CoreException's message and cause.
			throw new ServerException(new Status(Status.ERROR, "com.ibm.pvctools.psp.web", 0, ce.getMessage(), ce));
		}
		
	}

	protected void stopSMFRuntime() {
		// The client is disconnected and its leftover processes are killed before ClientCore
		// forgets it, because both calls need the client that setClient(null) removes.
		ClientCore.getDefault().getClient().disconnect();
        ClientCore.getDefault().getClient().killRemaingProcesses();
        ClientCore.getDefault().setClient(null);
	}

}

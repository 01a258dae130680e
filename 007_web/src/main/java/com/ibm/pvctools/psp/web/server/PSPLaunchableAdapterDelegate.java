/*
 * Turns a request to run a web module or one of its resources on a PSP server into a URL that the
 * server is told to show. The server supplies the module's root URL. For a WebResource the
 * resource path is resolved against that root, while a NullDeployableObject keeps the root.
 * Non-PSP servers, other deployable kinds, non-web deployables and any failure give null. Success
 * gives an empty NullLaunchable, because the chosen URL reaches the server through setURL instead.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableAdapterDelegate;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.NullDeployableObject;
import com.ibm.etools.server.core.util.NullLaunchable;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.net.URL;

public class PSPLaunchableAdapterDelegate implements ILaunchableAdapterDelegate {

	public ILaunchable getLaunchable(IServer server,
			IDeployableObject deployableObject) throws ServerException {
		WebPSPPlugin.logOK("PSPLaunchableAdapterDelegate, getLaunchable");
		if (!(server instanceof AbstractPSPServer))
			return null;
		if (deployableObject instanceof WebResource || deployableObject instanceof NullDeployableObject){
			if (deployableObject.getDeployable() instanceof IWebModule) {
				URL url = null;
				try {
					url = ((AbstractPSPServer)server).getRootURL(deployableObject.getDeployable());
					WebPSPPlugin.logOK("The RootURL is : " + url);
					if (deployableObject instanceof WebResource) {
						WebResource wr = (WebResource) deployableObject;
						WebPSPPlugin.logOK("The url is now: " + url);
						String resource = wr.getPath().toString();
						WebPSPPlugin.logOK("The path is: " + resource);
						if (resource!=null && resource.startsWith("/") && resource.length()>0)
								resource = resource.substring(1);
						if (resource!=null && resource.length()>0)
							url = new URL(url, resource);
						WebPSPPlugin.logOK("Returning: " + url.toString());
						if (server instanceof AbstractPSPServer) // Set the URL so that the server knows what to display
							((AbstractPSPServer) server).setURL(url);
						return  new NullLaunchable();
					} 
					// For a NullDeployableObject the server displays the root URL of the module.
					((AbstractPSPServer) server).setURL(url);
					return new NullLaunchable();
				}
				catch (Exception e) {
					WebPSPPlugin.logWarning("Error getting URL for " + deployableObject, e);
					return null;
				}
			}
		}
		return null;
	}
}

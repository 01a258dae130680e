// Part of the stand-in of the host's J2EE server tooling: the launchable of a web module's file
// or of the whole module on a server that names a root URL for it (Server.getRootURL).
package com.ibm.etools.server.j2ee.internal;

import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableAdapterDelegate;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.HttpLaunchable;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.server.j2ee.WebResource;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An HttpLaunchable of the root URL, plus the file's path for a WebResource.
 */
public class WebLaunchableAdapterDelegate implements ILaunchableAdapterDelegate {
	public ILaunchable getLaunchable(IServer server, IDeployableObject object) {
		if (!(server instanceof Server) || !(object.getDeployable() instanceof IWebModule))
			return null;
		URL root = ((Server) server).getRootURL(object.getDeployable());
		if (root == null)
			return null;
		try {
			return new HttpLaunchable((object instanceof WebResource) ? new URL(root, ((WebResource) object).getPath().toString()) : root);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}

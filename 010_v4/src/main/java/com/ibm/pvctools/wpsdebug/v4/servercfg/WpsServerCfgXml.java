package com.ibm.pvctools.wpsdebug.v4.servercfg;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import java.util.Iterator;
import java.util.List;

/**
 * Changes made to the applications of a server configuration (server-cfg.xml) read from a
 * portal installation.
 */
public class WpsServerCfgXml
{
	public static final String INSTALLED_APPS = "installedApps";
	public static final String APP_INSTALL_ROOT = "${APP_INSTALL_ROOT}";

	/**
	 * Points the archive of each installed application at the install root variable, so
	 * "/opt/WebSphere/AppServer/installedApps/wps.ear" becomes "${APP_INSTALL_ROOT}/wps.ear".
	 * Archives outside an installedApps folder are kept.
	 */
	public static void replaceAppInstallRoot(PortalServerConfiguration config)
	{
		Domain domain = (config != null) ? config.getDomain() : null;
		if (domain == null)
			return;
		List apps = WASConfigurationModifier.getInstalledApps(domain);
		for (Iterator i = apps.iterator(); i.hasNext();)
		{
			ApplicationRef app = (ApplicationRef) i.next();
			String archive = app.getArchiveURL();
			if (archive == null)
				continue;
			String path = archive.replace('\\', '/');
			int index = path.lastIndexOf("/" + INSTALLED_APPS + "/");
			if (index >= 0)
				app.setArchiveURL(APP_INSTALL_ROOT + path.substring(index + INSTALLED_APPS.length() + 1));
		}
	}
}

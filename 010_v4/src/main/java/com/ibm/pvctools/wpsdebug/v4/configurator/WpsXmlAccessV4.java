package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsXmlAccess;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

/**
 * Access to the WPS XML interface specific to v4
 */
public class WpsXmlAccessV4 extends WpsXmlAccess {
	
	/**
	 * Set where the XML access will be in the WPS server. The portal base URI 
	 * of the configuration is appended to the server's base URL; the admin id 
	 * and password are taken from the configuration.
	 * 
	 * @param server
	 * @param config
	 * 
	 */
	public void setServerInfo(UnitTestServer server, PortalServerConfiguration config) {
		// A null configuration or null WPSInfo leaves all settings unchanged. A null server
		// updates only the admin id and password and keeps any earlier base URL. The URL parts are
		// joined by plain concatenation, with no separator added.
		if (config != null) {
			WPSInfo wpsInfo = config.getWpsInfo();
			if (wpsInfo != null) {
				if (server != null) {
					setBaseUrl(server.getBaseURL() + wpsInfo.getPortalBaseURI());
				}
				setAdminId(wpsInfo.getAdminId());
				setAdminPassword(wpsInfo.getAdminPassword());
			}
		}
	}

}

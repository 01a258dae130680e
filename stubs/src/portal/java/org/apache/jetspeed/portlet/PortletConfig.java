// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): a portlet's
// configuration.
package org.apache.jetspeed.portlet;

public interface PortletConfig {
	/**
	 * The context of the portlet application.
	 */
	PortletContext getContext();
}

// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): a request to a
// portlet.
package org.apache.jetspeed.portlet;

public interface PortletRequest {
	String getParameter(String name);

	void setAttribute(String name, Object value);

	/**
	 * The device that sent the request.
	 */
	Client getClient();
}

// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): the context of
// a portlet application.
package org.apache.jetspeed.portlet;

import java.io.IOException;

public interface PortletContext {
	/**
	 * Writes the page at the path of the portlet application (e.g. a JSP) into the response.
	 */
	void include(String path, PortletRequest request, PortletResponse response) throws PortletException, IOException;
}

// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): the response of
// a portlet.
package org.apache.jetspeed.portlet;

public interface PortletResponse {
}

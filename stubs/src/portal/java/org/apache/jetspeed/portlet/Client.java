// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): the device that
// sent a request.
package org.apache.jetspeed.portlet;

public interface Client {
	/**
	 * The markup the device takes, e.g. "html", "wml", "chtml".
	 */
	String getMarkupName();
}

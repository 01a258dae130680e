// Stand-in for the portal's portlets (wpsportlets.jar of plugins/com.ibm.wps_v5): the portlet that
// hands each request to the controller its init-parameter controller.<markup> names.
package com.ibm.wps.portlets;

import org.apache.jetspeed.portlet.PortletAdapter;

/**
 * No portal runs the portlet here, so it hands on nothing.
 */
public class MVCPortlet extends PortletAdapter {
}

// Stand-in for the portal's portlets (wpsportlets.jar of plugins/com.ibm.wps_v5): the base class of
// the controllers an MVCPortlet hands requests to.
package com.ibm.wps.portlets;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * A controller: the method of the mode does nothing unless a controller overrides it.
 */
public abstract class AbstractPortletController {
	/**
	 * The portal's configuration of the portlet; no portal runs the portlet here, so there is none.
	 */
	public PortletConfig getPortletConfig() {
		return null;
	}

	public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException {
	}

	public void doEdit(PortletRequest request, PortletResponse response) throws PortletException, IOException {
	}

	public void doHelp(PortletRequest request, PortletResponse response) throws PortletException, IOException {
	}

	public void doConfigure(PortletRequest request, PortletResponse response) throws PortletException, IOException {
	}
}

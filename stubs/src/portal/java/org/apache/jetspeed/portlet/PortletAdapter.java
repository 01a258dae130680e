// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): the base class
// of a portlet, as the portlets that the wizards write extend it.
package org.apache.jetspeed.portlet;

import java.io.IOException;

/**
 * A portlet: the portal calls the method of the mode; each does nothing unless a portlet overrides it.
 */
public abstract class PortletAdapter {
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

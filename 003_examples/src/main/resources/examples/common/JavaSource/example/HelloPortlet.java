/*
 * Portlet whose view mode renders by including /jsp/View.jsp through its portlet context, handing
 * on the same request and response.
 */
package example;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * Example portlet: shows its view page.
 */
public class HelloPortlet extends PortletAdapter {

	public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		// The path is relative to the web application root; the wizard test checks that
		// WebContent/jsp/View.jsp exists in the generated project.
		getPortletConfig().getContext().include("/jsp/View.jsp", request, response);
	}
}

/*
 * Turns each of the four modes into one page. Every do method hands its mode name to show, which
 * stores a new bean set to that mode in the request under the key %BEANCLASS%. It then includes
 * the page for the client's markup and that mode.
 */
import java.io.IOException;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

import com.ibm.wps.portlets.AbstractPortletController;

/**
 * Controller of %PORTLETNAME%: shows the page of the mode.
 */
public class %CLASSNAME% extends AbstractPortletController {

	public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		show("View", request, response);
	}

	public void doEdit(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		show("Edit", request, response);
	}

	public void doHelp(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		show("Help", request, response);
	}

	public void doConfigure(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		show("Configure", request, response);
	}

	private void show(String mode, PortletRequest request, PortletResponse response) throws PortletException, IOException {
		%BEANCLASS% bean = new %BEANCLASS%();
		bean.setMode(mode);
		request.setAttribute("%BEANCLASS%", bean);
		String markup = request.getClient().getMarkupName();
		// Every markup uses the same extension, so a wml client in edit mode includes
		// %JSPDIRECTORY%/wml/Edit.%JSPEXTENSION%.
		getPortletConfig().getContext().include("%JSPDIRECTORY%/" + markup + "/" + mode + ".%JSPEXTENSION%", request, response);
	}
}

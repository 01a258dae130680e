import java.io.IOException;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

import com.ibm.wps.portlets.AbstractPortletController;

/**
 * Controller of %PORTLETNAME%: lists the web service's methods, shows the inputs of the chosen
 * method and the result of calling it. The portal looks for a page in the markup's folder first
 * (html/Method.jsp) and falls back to the page of the folder itself.
 */
public class %CLASSNAME% extends AbstractPortletController {

	public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		String mode = request.getParameter("mode");
		if ("inputs".equals(mode))
			show("Input", request, response);
		else if (mode == null && request.getParameter("method") != null)
			show("Result", request, response);
		else
			show("Method", request, response);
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

	private void show(String page, PortletRequest request, PortletResponse response) throws PortletException, IOException {
		getPortletConfig().getContext().include("%JSPFOLDER%/" + page + ".%JSPEXTENSION%", request, response);
	}
}

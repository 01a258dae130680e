/*
 * Renders the view, edit, help and configure modes through one shared routine. Each do method
 * passes its mode name to show. show puts a new bean carrying that mode into the request and then
 * includes the page %JSPDIRECTORY%/<markup>/<Mode>.<extension> for the client's markup.
 */
import java.io.IOException;

import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * %PORTLETNAME%: shows the page of the mode for the client's markup.
 */
public class %CLASSNAME% extends PortletAdapter {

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
		// The key is the same text as the bean's type, so the included page can find the bean
		// under it; the attribute must be set before the include below.
		request.setAttribute("%BEANCLASS%", bean);
		String markup = request.getClient().getMarkupName();
		// A vxml client gets a .jsv page and any other markup gets %JSPEXTENSION%, so an html
		// client in view mode includes %JSPDIRECTORY%/html/View.%JSPEXTENSION%.
		String extension = "vxml".equals(markup) ? "jsv" : "%JSPEXTENSION%";
		getPortletConfig().getContext().include("%JSPDIRECTORY%/" + markup + "/" + mode + "." + extension, request, response);
	}
}

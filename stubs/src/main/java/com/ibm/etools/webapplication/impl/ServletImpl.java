// Stand-in for the host's web.xml model: a servlet.
package com.ibm.etools.webapplication.impl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebType;

/**
 * A &lt;servlet&gt;; element is the one read from web.xml, null for a new servlet.
 */
public class ServletImpl extends ModelObject implements Servlet {
	private String servletName;
	private String displayName;
	private WebType webType;
	private final List params = new OwnedList();
	Element element;

	public String getDisplayName() {
		return displayName;
	}

	public List getMappings() {
		List list = new ArrayList();
		WebApp app = getWebApp();
		for (int i = 0; app != null && i < app.getServletMappings().size(); i++) {
			ServletMapping mapping = (ServletMapping) app.getServletMappings().get(i);
			if (mapping.getServlet() == this)
				list.add(mapping);
		}
		return list;
	}

	public List getParams() {
		return params;
	}

	public String getServletName() {
		return servletName;
	}

	public WebApp getWebApp() {
		return (owner instanceof WebApp) ? (WebApp) owner : null;
	}

	public WebType getWebType() {
		return webType;
	}

	public void setDisplayName(String value) {
		displayName = value;
	}

	public void setServletName(String value) {
		servletName = value;
	}

	public void setWebType(WebType value) {
		webType = value;
	}

	protected String idPrefix() {
		return "Servlet";
	}
}

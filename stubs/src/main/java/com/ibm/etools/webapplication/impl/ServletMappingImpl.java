// Stand-in for the host's web.xml model: a servlet mapping.
package com.ibm.etools.webapplication.impl;

import org.w3c.dom.Element;

import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;

/**
 * A &lt;servlet-mapping&gt;.
 */
public class ServletMappingImpl extends ModelObject implements ServletMapping {
	private Servlet servlet;
	private String urlPattern;
	Element element;

	public Servlet getServlet() {
		return servlet;
	}

	public String getUrlPattern() {
		return urlPattern;
	}

	public void setServlet(Servlet value) {
		servlet = value;
	}

	public void setUrlPattern(String value) {
		urlPattern = value;
	}

	protected String idPrefix() {
		return "ServletMapping";
	}
}

// Stand-in for the host's web.xml model: the web application.
package com.ibm.etools.webapplication.impl;

import java.util.List;

import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.WebApp;

/**
 * The &lt;web-app&gt;.
 */
public class WebAppImpl extends ModelObject implements WebApp {
	private final List servlets = new OwnedList();
	private final List mappings = new OwnedList();
	String displayName;

	public Servlet getServletNamed(String name) {
		for (int i = 0; i < servlets.size(); i++) {
			Servlet servlet = (Servlet) servlets.get(i);
			if (name.equals(servlet.getServletName()))
				return servlet;
		}
		return null;
	}

	public List getServletMappings() {
		return mappings;
	}

	public List getServlets() {
		return servlets;
	}

	protected String idPrefix() {
		return "WebApp";
	}
}

// Stand-in for the host's web.xml model factory.
package com.ibm.etools.webapplication.impl;

import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.WebapplicationFactory;

/**
 * Makes model objects.
 */
public class WebapplicationFactoryImpl implements WebapplicationFactory {
	private static final WebapplicationFactory active = new WebapplicationFactoryImpl();

	public static WebapplicationFactory getActiveFactory() {
		return active;
	}

	public InitParam createInitParam() {
		return new InitParamImpl();
	}

	public Servlet createServlet() {
		return new ServletImpl();
	}

	public ServletMapping createServletMapping() {
		return new ServletMappingImpl();
	}

	public ServletType createServletType() {
		return new ServletTypeImpl();
	}
}

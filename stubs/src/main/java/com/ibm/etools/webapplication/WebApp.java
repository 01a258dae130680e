// Stand-in for the host's web.xml model: the <web-app> of a web project.
package com.ibm.etools.webapplication;

import java.util.List;

import com.ibm.etools.emf.ref.RefObject;

/**
 * The web application; the lists are live, what is added is written on save.
 */
public interface WebApp extends RefObject {
	/**
	 * List of ServletMapping.
	 */
	public List getServletMappings();

	/**
	 * List of Servlet.
	 */
	public List getServlets();
}

// Stand-in for the host's web.xml model: a <servlet-mapping>.
package com.ibm.etools.webapplication;

import com.ibm.etools.emf.ref.RefObject;

/**
 * A URL pattern mapped to a servlet.
 */
public interface ServletMapping extends RefObject {
	public Servlet getServlet();

	public String getUrlPattern();

	public void setServlet(Servlet value);

	public void setUrlPattern(String value);
}

// Stand-in for the host's web.xml model factory.
package com.ibm.etools.webapplication;

/**
 * Makes new model objects; they join a web.xml when added to its lists.
 */
public interface WebapplicationFactory {
	public InitParam createInitParam();

	public Servlet createServlet();

	public ServletMapping createServletMapping();

	public ServletType createServletType();
}

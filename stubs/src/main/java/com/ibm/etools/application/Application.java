// Stand-in for the host's application.xml model of an enterprise application.
package com.ibm.etools.application;

/**
 * An enterprise application and its modules.
 */
public interface Application {
	/**
	 * The module with that URI, or null.
	 */
	public Object getModule(String uri);
}

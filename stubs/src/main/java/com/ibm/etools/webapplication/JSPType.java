// Stand-in for the host's web.xml model: a <jsp-file>.
package com.ibm.etools.webapplication;

/**
 * A JSP run as a servlet.
 */
public interface JSPType extends WebType {
	public String getJspFile();

	public void setJspFile(String value);
}

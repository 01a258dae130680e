// Stand-in for the host's web.xml model: a servlet's <init-param>.
package com.ibm.etools.webapplication;

import com.ibm.etools.emf.ref.RefObject;

/**
 * A name and value given to a servlet.
 */
public interface InitParam extends RefObject {
	public String getParamName();

	public String getParamValue();

	public void setParamName(String value);

	public void setParamValue(String value);

	public void setServlet(Servlet value);
}

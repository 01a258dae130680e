// Stand-in for the host's web.xml model: a <servlet>.
package com.ibm.etools.webapplication;

import java.util.List;

import com.ibm.etools.emf.ref.RefObject;

/**
 * A servlet with its class (or JSP) and init-params; its id is the id attribute.
 */
public interface Servlet extends RefObject {
	public String getDisplayName();

	/**
	 * List of ServletMapping naming this servlet.
	 */
	public List getMappings();

	/**
	 * List of InitParam.
	 */
	public List getParams();

	public String getServletName();

	public WebType getWebType();

	public void setDisplayName(String value);

	public void setServletName(String value);

	public void setWebType(WebType value);
}

// Stand-in for the host's web.xml model: a servlet init-param.
package com.ibm.etools.webapplication.impl;

import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.Servlet;

/**
 * An &lt;init-param&gt;.
 */
public class InitParamImpl extends ModelObject implements InitParam {
	private String name;
	private String value;

	public String getParamName() {
		return name;
	}

	public String getParamValue() {
		return value;
	}

	public void setParamName(String text) {
		name = text;
	}

	public void setParamValue(String text) {
		value = text;
	}

	public void setServlet(Servlet servlet) {
		owner = (ModelObject) servlet;
	}

	protected String idPrefix() {
		return "InitParam";
	}
}

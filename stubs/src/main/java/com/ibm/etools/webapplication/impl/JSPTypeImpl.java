// Stand-in for the host's web.xml model: a JSP run as a servlet.
package com.ibm.etools.webapplication.impl;

import com.ibm.etools.webapplication.JSPType;

/**
 * A &lt;jsp-file&gt;.
 */
public class JSPTypeImpl implements JSPType {
	private String jspFile;

	public String getJspFile() {
		return jspFile;
	}

	public void setJspFile(String value) {
		jspFile = value;
	}
}

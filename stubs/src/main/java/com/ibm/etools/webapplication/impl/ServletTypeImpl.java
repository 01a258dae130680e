// Stand-in for the host's web.xml model: a servlet class.
package com.ibm.etools.webapplication.impl;

import com.ibm.etools.webapplication.ServletType;

/**
 * A &lt;servlet-class&gt;.
 */
public class ServletTypeImpl implements ServletType {
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String value) {
		className = value;
	}
}

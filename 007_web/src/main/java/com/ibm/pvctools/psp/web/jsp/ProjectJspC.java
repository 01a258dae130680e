package com.ibm.pvctools.psp.web.jsp;

import java.io.PrintStream;
import java.util.Map;

import org.apache.jasper.JspC;

/**
 * The JSP compiler run on a project: Jasper's JspC with the project's Java class path in place of
 * the workbench's own, and the converter encoding map of the runtime.
 */
class ProjectJspC extends JspC {
	private String classPath;
	private Map jspEncodingMap;

	ProjectJspC(String[] args, PrintStream log) {
		super(args, log);
	}

	/**
	 * The class path JSP pages are compiled against (tag handlers and beans are looked up on it).
	 */
	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public String getClassPath() {
		return (classPath == null) ? super.getClassPath() : classPath;
	}

	/**
	 * The runtime's map from JSP character encodings to the names of its converters. Jasper 4.0.4
	 * reads a page in the charset the page itself names, so the map is only kept.
	 */
	public void setJspEncodingMap(Map jspEncodingMap) {
		this.jspEncodingMap = jspEncodingMap;
	}
}

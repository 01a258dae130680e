// Stand-in for the host's generator base of a sample's result page.
package com.ibm.etools.webservice.consumption.sampleapp.codegen;

import com.ibm.etools.webservice.consumption.codegen.Generator;

/**
 * Writes the page that calls the chosen method of the bean kept in the session.
 */
public abstract class ResultFileGenerator extends Generator {
	protected static final String TRIPLE_TAB = "\t\t\t";
	protected static final String QUAD_TAB = "\t\t\t\t";

	public ResultFileGenerator() {
	}

	public ResultFileGenerator(StringBuffer buffer) {
		super(buffer);
	}

	/**
	 * The id of the bean in the session, the variable the page calls it by.
	 */
	public String getSessionBeanId() {
		return "sampleProxy";
	}
}

// Stand-in for the host's generator base of a sample's method list page.
package com.ibm.etools.webservice.consumption.sampleapp.codegen;

import com.ibm.etools.webservice.consumption.codegen.Generator;

/**
 * Writes the page listing a bean's methods; fInputName is the page each method leads to.
 */
public abstract class MethodFileGenerator extends Generator {
	protected String fInputName;

	public MethodFileGenerator(String inputName) {
		fInputName = inputName;
	}

	public MethodFileGenerator(StringBuffer buffer, String inputName) {
		super(buffer);
		fInputName = inputName;
	}
}

// Stand-in for the host's generator base of a sample's input page.
package com.ibm.etools.webservice.consumption.sampleapp.codegen;

import com.ibm.etools.webservice.consumption.codegen.Generator;

/**
 * Writes the input page of a sample; fResultName is the page the inputs are sent to.
 */
public abstract class InputFileGenerator extends Generator {
	protected String fResultName;

	public InputFileGenerator(String resultName) {
		fResultName = resultName;
	}

	public InputFileGenerator(StringBuffer buffer, String resultName) {
		super(buffer);
		fResultName = resultName;
	}

	public InputFileGenerator(StringBuffer buffer) {
		super(buffer);
	}
}

// Stand-in for the host's web-service scenario defaults.
package com.ibm.etools.webservice.context;

/**
 * Default scenario values.
 */
public class ScenarioDefaults {
	/**
	 * The one web sample type of the stand-in: JSP pages.
	 */
	public static String getWebSampleDefaultID() {
		return "JSP";
	}
}

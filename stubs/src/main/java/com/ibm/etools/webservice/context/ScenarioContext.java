// Stand-in for the host's web-service scenario context: choices about the sample.
package com.ibm.etools.webservice.context;

/**
 * Sample settings of a web-service scenario.
 */
public interface ScenarioContext {
	public boolean isLaunchSampleEnabled();

	public void setLaunchSampleEnabled(boolean value);

	public String getWebSampleTypeID();

	public void setWebSampleTypeID(String value);
}

// Stand-in for the host's scenario context kept in preferences; this one keeps its values in memory.
package com.ibm.etools.webservice.internal.context;

import com.ibm.etools.webservice.context.ScenarioContext;
import com.ibm.etools.webservice.context.ScenarioDefaults;

/**
 * Scenario settings, starting from the defaults.
 */
public class PersistentScenarioContext implements ScenarioContext {
	private boolean launchSample = true;
	private String webSampleType = ScenarioDefaults.getWebSampleDefaultID();

	public boolean isLaunchSampleEnabled() {
		return launchSample;
	}

	public void setLaunchSampleEnabled(boolean value) {
		launchSample = value;
	}

	public String getWebSampleTypeID() {
		return webSampleType;
	}

	public void setWebSampleTypeID(String value) {
		webSampleType = value;
	}
}

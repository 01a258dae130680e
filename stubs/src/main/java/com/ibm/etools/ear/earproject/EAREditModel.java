// Stand-in for the host's edit model of an enterprise application project.
package com.ibm.etools.ear.earproject;

import com.ibm.etools.application.Application;

/**
 * The application.xml model.
 */
public interface EAREditModel {
	public Application getApplication();

	/**
	 * Gives the model back after getEarEditModelForRead.
	 */
	public void releaseAccess();
}

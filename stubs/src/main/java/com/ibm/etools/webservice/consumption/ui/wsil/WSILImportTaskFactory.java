// Stand-in for the host's tasks importing a WSIL document; the stand-in imports none.
package com.ibm.etools.webservice.consumption.ui.wsil;

import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;

/**
 * No tasks.
 */
public class WSILImportTaskFactory extends NullWizardTaskFactory {
	public WSILImportTaskFactory(Arguments arguments) {
	}
}

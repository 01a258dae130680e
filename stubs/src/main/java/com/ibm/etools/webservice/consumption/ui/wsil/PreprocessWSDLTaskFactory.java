// Stand-in for the host's tasks preparing a WSDL document before its selection; the stand-in
// prepares nothing.
package com.ibm.etools.webservice.consumption.ui.wsil;

import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * No tasks.
 */
public class PreprocessWSDLTaskFactory extends NullWizardTaskFactory {
	public PreprocessWSDLTaskFactory(Model model, WebServicesParserExt parser, boolean isClient) {
	}
}

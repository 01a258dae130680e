// Stand-in for the host's fragment choosing a WSDL among the services a document names; the
// stand-in has no page for it.
package com.ibm.etools.webservice.consumption.ui.wsil;

import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * No page, no tasks.
 */
public class WSDLSelectionFragment extends WizardFragment {
	public WSDLSelectionFragment(Model model, WebServicesParserExt parser) {
		super(null, null);
	}
}

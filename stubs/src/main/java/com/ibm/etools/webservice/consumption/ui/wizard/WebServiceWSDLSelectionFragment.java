// Stand-in for the host's fragment of a web-service wizard that chooses the WSDL.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.webservice.datamodel.Model;

/**
 * The WSDL selection page.
 */
public class WebServiceWSDLSelectionFragment extends WizardFragment {
	public WebServiceWSDLSelectionFragment(Model model) {
		super(null, null);
	}

	public TaskWizardPage createPage() {
		return new WebServiceWSDLSelectionPage();
	}
}

// Stand-in for the host's fragment of a client wizard that sets up the proxy of the binding.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * The binding selection page.
 */
public class WebServiceBindingSelectionFragment extends WizardFragment {
	public WebServiceBindingSelectionFragment(Model model) {
		super(null, null);
	}

	public TaskWizardPage createPage() {
		return new WebServiceBindingSelectionPage();
	}
}

// Stand-in for the host's fragment of a client wizard that sets the XML to Java mappings.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * The mappings page.
 */
public class WebServiceMappingsFragment extends WizardFragment {
	public WebServiceMappingsFragment(Model model) {
		super(null, null);
	}

	public TaskWizardPage createPage() {
		return new WebServiceMappingsPage();
	}
}

// Stand-in for the host's fragment of a client wizard that sets up the sample pages.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.context.ScenarioContext;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * The sample page.
 */
public class WebServiceSampleFragment extends WizardFragment {
	private final ScenarioContext context;

	public WebServiceSampleFragment(Model model, ScenarioContext context) {
		super(null, null);
		this.context = context;
	}

	public TaskWizardPage createPage() {
		return new WebServiceSamplePage(context);
	}
}

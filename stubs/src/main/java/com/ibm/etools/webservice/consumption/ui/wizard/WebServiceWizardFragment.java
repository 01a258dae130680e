// Stand-in for the host's root fragment of a web-service wizard.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.webservice.datamodel.Model;

/**
 * The sequence at the root of a web-service wizard; it brings no page or tasks of its own.
 */
public class WebServiceWizardFragment extends SequenceFragment {
	public WebServiceWizardFragment(Model model) {
		super(null, null);
	}
}

// Stand-in for the host's client binding type (e.g. SOAP) that brings its own wizard fragment.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * A binding type's fragment.
 */
public interface WebServiceBinding {
	public WizardFragment createFragment(Model model);
}

// Stand-in for the host's fragment without a page, only tasks.
package com.ibm.etools.webservice.consumption.ui.wizard;

/**
 * Tasks without a page.
 */
public class NullFragment extends WizardFragment {
	public NullFragment(WizardTaskFactory taskFactory) {
		super(null, taskFactory);
	}
}

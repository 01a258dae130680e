// Stand-in for the host's fragment that runs its fragments one after another.
package com.ibm.etools.webservice.consumption.ui.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of fragments.
 */
public class SequenceFragment extends WizardFragment {
	private final List fragments = new ArrayList();

	public SequenceFragment(TaskWizardPage page, WizardTaskFactory taskFactory) {
		super(page, taskFactory);
	}

	public void add(WizardFragment fragment) {
		fragments.add(fragment);
	}

	public WizardFragment[] getChildren() {
		return (WizardFragment[]) fragments.toArray(new WizardFragment[fragments.size()]);
	}
}

// Stand-in for the host's fragment that goes on with the fragment of a computed id.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.webservice.datamodel.Model;

/**
 * Goes on with the fragment whose id equals what the evaluation gives for the model; none when no
 * id matches.
 */
public class ChoiceFragment extends WizardFragment {
	private final String[] ids;
	private final WizardFragment[] fragments;
	private final Evaluate evaluate;
	private final Model model;

	public ChoiceFragment(String[] ids, WizardFragment[] fragments, Evaluate evaluate, Model model, WizardTaskFactory taskFactory) {
		super(null, taskFactory);
		this.ids = ids;
		this.fragments = fragments;
		this.evaluate = evaluate;
		this.model = model;
	}

	public WizardFragment[] getChildren() {
		Object id = evaluate.evaluate(model);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(id))
				return new WizardFragment[] {fragments[i]};
		}
		return new WizardFragment[0];
	}
}

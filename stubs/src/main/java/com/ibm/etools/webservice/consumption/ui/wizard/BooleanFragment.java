// Stand-in for the host's fragment that goes on with one of two fragments.
package com.ibm.etools.webservice.consumption.ui.wizard;

import com.ibm.etools.common.util.Condition;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * Goes on with the true fragment when the condition holds for the model, else with the false one
 * (null: none).
 */
public class BooleanFragment extends WizardFragment {
	private final WizardFragment trueFragment;
	private final WizardFragment falseFragment;
	private final Condition condition;
	private final Model model;

	public BooleanFragment(WizardFragment trueFragment, WizardFragment falseFragment, Condition condition, Model model, WizardTaskFactory taskFactory) {
		super(null, taskFactory);
		this.trueFragment = trueFragment;
		this.falseFragment = falseFragment;
		this.condition = condition;
		this.model = model;
	}

	public WizardFragment[] getChildren() {
		WizardFragment next = condition.evaluate(model) ? trueFragment : falseFragment;
		return (next == null) ? new WizardFragment[0] : new WizardFragment[] {next};
	}
}

// Stand-in for the host's application server tools wizard base: Finish runs each page's
// performFinish; it may run nested in a parent wizard.
package com.ibm.etools.websphere.tools;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * A wizard whose pages do the work.
 */
public abstract class AbstractActionWizard extends Wizard {
	protected IWizard parent;

	public void setParent(IWizard parent) {
		this.parent = parent;
	}

	public IWizard getParent() {
		return parent;
	}

	/**
	 * Runs performFinish of every IActionWizardPage, stopping at the first that fails.
	 */
	public boolean performFinish() {
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof IActionWizardPage && !((IActionWizardPage) pages[i]).performFinish())
				return false;
		}
		return true;
	}
}

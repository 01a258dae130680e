// Stand-in for the host's application server tools wizard base: Finish runs each page's
// performFinish; it may run nested in a parent wizard, whose next page follows its last.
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

	/**
	 * The next of this wizard's pages; after the last (or a page not its own), the parent's next.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage next = super.getNextPage(page);
		return (next == null && parent != null) ? parent.getNextPage(page) : next;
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

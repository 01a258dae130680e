// Stand-in for the host's application server tools wizard pages that act on Finish.
package com.ibm.etools.websphere.tools;

/**
 * A page with work to do when its wizard finishes.
 */
public interface IActionWizardPage {
	public boolean performFinish();
}

// Stand-in for the host's remote file transfer wizard pages that act on Finish.
package com.ibm.etools.rft.internal.wizard.page;

/**
 * A page with work to do when the wizard finishes.
 */
public interface IActionWizardPage {
}

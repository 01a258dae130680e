// Stand-in for the host's remote file transfer wizard pages that must be complete before Finish.
package com.ibm.etools.rft.internal.wizard.page;

/**
 * A page the wizard cannot finish without.
 */
public interface IRequiredWizardPage {
}

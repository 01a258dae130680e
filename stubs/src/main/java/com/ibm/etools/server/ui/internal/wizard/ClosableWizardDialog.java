// Stand-in for the host's server tooling UI class of the same name.
package com.ibm.etools.server.ui.internal.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A wizard dialog.
 */
public class ClosableWizardDialog extends WizardDialog {
	public ClosableWizardDialog(Shell shell, IWizard wizard) {
		super(shell, wizard);
	}
}

// Stand-in for the Eclipse 2.1 workbench class of the same name: a dialog choosing elements.
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * The base of dialogs choosing elements, with their OK button.
 */
public abstract class SelectionDialog extends Dialog {
	protected SelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	protected Button getOkButton() {
		return getButton(IDialogConstants.OK_ID);
	}
}

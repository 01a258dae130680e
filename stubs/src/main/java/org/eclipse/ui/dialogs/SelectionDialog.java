// Stand-in for the Eclipse 2.1 workbench class of the same name: a dialog choosing elements.
package org.eclipse.ui.dialogs;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with a title, a message and a result.
 */
public abstract class SelectionDialog extends Dialog {
	private String title;
	private String message = "";
	private Object[] result;
	private List initialSelections = Arrays.asList(new Object[0]);

	protected SelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(message);
		return label;
	}

	protected Button getOkButton() {
		return getButton(IDialogConstants.OK_ID);
	}

	protected List getInitialElementSelections() {
		return initialSelections;
	}

	public Object[] getResult() {
		return result;
	}

	protected String getMessage() {
		return message;
	}

	public void setInitialSelections(Object[] selectedElements) {
		initialSelections = Arrays.asList(selectedElements);
	}

	public void setMessage(String value) {
		message = value;
	}

	protected void setResult(List newResult) {
		result = (newResult == null) ? null : newResult.toArray();
	}

	protected void setSelectionResult(Object[] newResult) {
		result = newResult;
	}

	public void setTitle(String value) {
		title = value;
	}
}

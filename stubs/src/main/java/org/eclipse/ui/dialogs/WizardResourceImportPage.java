// Stand-in for the Eclipse 2.1 base of import wizard pages: source group, destination, options,
// a history of past sources and page completion from the groups' checks.
package org.eclipse.ui.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Subclasses build the page in createControl and give their own checks; the page is complete when
 * determinePageCompletion says so.
 */
public abstract class WizardResourceImportPage extends WizardPage {
	protected static final int SIZING_TEXT_FIELD_WIDTH = 250;
	private static final int COMBO_HISTORY_LENGTH = 5;

	protected IStructuredSelection selection;

	protected WizardResourceImportPage(String name, IStructuredSelection selection) {
		super(name);
		this.selection = selection;
	}

	protected void createSpacer(Composite parent) {
		Label spacer = new Label(parent, SWT.NONE);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		spacer.setLayoutData(data);
	}

	protected Label createPlainLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return label;
	}

	/**
	 * Sets the page complete from determinePageCompletion, clearing the message when it is.
	 */
	protected void updatePageCompletion() {
		boolean complete = determinePageCompletion();
		setPageComplete(complete);
		if (complete)
			setErrorMessage(null);
	}

	protected boolean determinePageCompletion() {
		return validateSourceGroup() && validateDestinationGroup() && validateOptionsGroup();
	}

	protected boolean validateSourceGroup() {
		return true;
	}

	protected boolean validateDestinationGroup() {
		return true;
	}

	protected boolean validateOptionsGroup() {
		return true;
	}

	/**
	 * The history with the entry first, without repeats, at most five long.
	 */
	protected String[] addToHistory(String[] history, String newEntry) {
		List list = new ArrayList(Arrays.asList(history));
		list.remove(newEntry);
		list.add(0, newEntry);
		while (list.size() > COMBO_HISTORY_LENGTH)
			list.remove(COMBO_HISTORY_LENGTH);
		return (String[]) list.toArray(new String[list.size()]);
	}
}

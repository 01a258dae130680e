// Stand-in for the host's flat UI section: a heading, a line, a description and the client widgets
// a subclass makes.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A section of a flat page.
 */
public abstract class FlatPageSection {
	protected WidgetFactory fWf;
	private String headerText;
	private String description;

	/**
	 * Makes the client of the section inside parent.
	 */
	protected abstract Composite createClient(Composite parent);

	/**
	 * Builds the section: heading, line, description, then the client.
	 */
	public Control createControl(Composite parent) {
		Composite section = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		section.setLayout(layout);
		if (headerText != null)
			fWf.createHeadingLabel(section, headerText, fWf.getColor(WidgetFactory.DEFAULT_HEADER_COLOR));
		Control line = fWf.createCompositeSeparator(section);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 1;
		line.setLayoutData(data);
		if (description != null) {
			Label label = fWf.createLabel(section, description, SWT.WRAP);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		createClient(section);
		return section;
	}

	public void refresh() {
	}

	/**
	 * Sections of the stand-in do not collapse.
	 */
	public void setCollapsable(boolean value) {
	}

	public void setDescription(String value) {
		description = value;
	}

	/**
	 * Lays the section's control out across its parent.
	 */
	public void setGridData(Control control) {
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void setHeaderText(String value) {
		headerText = value;
	}
}

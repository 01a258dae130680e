// Stand-in for the host's page of a client wizard that sets the XML to Java mappings. Only binding
// types bring mappings, and the stand-in registers none, so the page keeps nothing.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;

/**
 * Children of the page: a note, a separator, the mapping row (label, text, default check).
 */
public class WebServiceMappingsPage extends TaskWizardPage {
	public WebServiceMappingsPage() {
		super("Mappings");
		setTitle(WebServiceConsumptionUIPlugin.getMessage("%PAGE_TITLE_MAPPINGS"));
		setDescription(WebServiceConsumptionUIPlugin.getMessage("%PAGE_DESC_MAPPINGS"));
	}

	public void addControls(Composite parent) {
		new Label(parent, SWT.WRAP).setText(WebServiceConsumptionUIPlugin.getMessage("%PAGE_DESC_MAPPINGS"));
		new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayout(new org.eclipse.swt.layout.GridLayout(3, false));
		new Label(row, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_MAPPINGS"));
		new Text(row, SWT.SINGLE | SWT.BORDER).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button defaults = new Button(row, SWT.CHECK);
		defaults.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_DEFAULT_MAPPINGS"));
		defaults.setSelection(true);
	}
}

// Stand-in for the host's application server tools wizard page of a test server configuration: it
// shows the configuration it creates (the name and the HTTP port).
package com.ibm.etools.websphere.tools;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.ibm.etools.websphere.tools.v4.ServerConfiguration;

/**
 * Shows a configuration.
 */
public class EditConfigurationWizardPage extends WizardPage implements IActionWizardPage {
	protected ServerConfiguration configuration;

	public EditConfigurationWizardPage(String pageName, ServerConfiguration configuration) {
		super(pageName);
		this.configuration = configuration;
		setTitle(WebSpherePlugin.getResourceStr("L-EditConfigurationTitle"));
		setDescription(WebSpherePlugin.getResourceStr("L-EditConfigurationDescription"));
	}

	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(2, false));
		new Label(contents, SWT.NONE).setText(WebSpherePlugin.getResourceStr("L-ConfigurationName"));
		new Label(contents, SWT.NONE).setText((configuration == null) ? "" : configuration.getName());
		new Label(contents, SWT.NONE).setText(WebSpherePlugin.getResourceStr("L-HttpPort"));
		Integer port = (configuration == null) ? null : configuration.getPortNum();
		new Label(contents, SWT.NONE).setText((port == null) ? "" : port.toString());
		setControl(contents);
	}

	public boolean performFinish() {
		return true;
	}
}

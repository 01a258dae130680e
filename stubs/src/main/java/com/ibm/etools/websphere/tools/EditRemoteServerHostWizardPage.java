// Stand-in for the host's application server tools wizard page that names the remote server's host.
package com.ibm.etools.websphere.tools;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.websphere.tools.model.IWebSphereRemoteServer;

/**
 * The host name of the remote server; complete when one is entered.
 */
public class EditRemoteServerHostWizardPage extends WizardPage implements IActionWizardPage {
	protected IWebSphereRemoteServer instance;
	protected Text host;

	public EditRemoteServerHostWizardPage(String pageName, IWebSphereRemoteServer instance) {
		super(pageName);
		this.instance = instance;
		setTitle(WebSpherePlugin.getResourceStr("L-RemoteServerHostTitle"));
	}

	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(2, false));
		new Label(contents, SWT.NONE).setText(WebSpherePlugin.getResourceStr("L-RemoteHostAddress"));
		host = new Text(contents, SWT.BORDER);
		host.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (instance != null && instance.getHostAddress() != null)
			host.setText(instance.getHostAddress());
		host.addListener(SWT.Modify, e -> setPageComplete(isPageComplete()));
		setControl(contents);
	}

	public boolean isPageComplete() {
		return host == null || host.getText().trim().length() > 0;
	}

	public boolean performFinish() {
		if (instance != null && host != null)
			instance.setHostAddress(host.getText().trim());
		return true;
	}
}

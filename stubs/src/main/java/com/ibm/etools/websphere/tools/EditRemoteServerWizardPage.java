// Stand-in for the host's application server tools wizard page of the remote server's folders.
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
 * The install folder of the application server on the remote host and the folder applications are
 * deployed to.
 */
public class EditRemoteServerWizardPage extends WizardPage implements IActionWizardPage {
	protected IWebSphereRemoteServer instance;
	protected Text installPath;
	protected Text deployDir;

	public EditRemoteServerWizardPage(String pageName, IWebSphereRemoteServer instance) {
		super(pageName);
		this.instance = instance;
		setTitle(WebSpherePlugin.getResourceStr("L-RemoteServerTitle"));
	}

	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(2, false));
		new Label(contents, SWT.NONE).setText(WebSpherePlugin.getResourceStr("L-RemoteInstallPath"));
		installPath = new Text(contents, SWT.BORDER);
		installPath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(contents, SWT.NONE).setText(WebSpherePlugin.getResourceStr("L-RemoteDeployDir"));
		deployDir = new Text(contents, SWT.BORDER);
		deployDir.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (instance != null) {
			installPath.setText(instance.getWebSphereInstallPath());
			deployDir.setText(instance.getAppDeployDir());
		}
		setControl(contents);
	}

	public boolean performFinish() {
		if (instance != null && installPath != null) {
			instance.setWebSphereInstallPath(installPath.getText().trim());
			instance.setAppDeployDir(deployDir.getText().trim());
		}
		return true;
	}
}

// Stand-in for the host's remote file transfer wizard page that edits a connection's settings: the
// remote folder.
package com.ibm.etools.rft.internal.wizard.page;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.rft.RemoteFileTransferPlugin;
import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.event.IPropertyChangeListener;

/**
 * Edits the target folder of a connection.
 */
public class EditConnectionDataWizardPage extends WizardPage implements Listener, IPropertyChangeListener, IRequiredWizardPage, IActionWizardPage {
	protected IConnectionData connectionData;
	protected CreationWizardPage creationPage;
	protected IContainer defaultContainer;
	protected String defaultHostAddress;
	protected Text targetDirectory;

	public EditConnectionDataWizardPage(String pageName, IConnectionData connectionData, CreationWizardPage creationPage) {
		super(pageName);
		this.connectionData = connectionData;
		this.creationPage = creationPage;
		setTitle(RemoteFileTransferPlugin.getResourceStr("L-EditConnectionTitle"));
		setDescription(RemoteFileTransferPlugin.getResourceStr("L-EditConnectionDescription"));
	}

	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(2, false));
		new Label(contents, SWT.NONE).setText(RemoteFileTransferPlugin.getResourceStr("L-TargetDirectory"));
		targetDirectory = new Text(contents, SWT.BORDER);
		targetDirectory.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (connectionData.getTargetDirectory() != null)
			targetDirectory.setText(connectionData.getTargetDirectory());
		targetDirectory.addListener(SWT.Modify, this);
		setControl(contents);
	}

	public void handleEvent(Event event) {
		connectionData.setTargetDirectory(targetDirectory.getText().trim());
		setPageComplete(isPageComplete());
		if (getContainer() != null && getContainer().getCurrentPage() != null)
			getContainer().updateButtons();
	}

	public boolean isPageComplete() {
		String directory = connectionData.getTargetDirectory();
		return directory != null && directory.length() > 0;
	}

	public IWizardPage getNextPage() {
		return (creationPage == null) ? null : creationPage.getParentNextPage(this);
	}

	public void setDefaultContainer(IContainer container) {
		defaultContainer = container;
	}

	public void setDefaultHostAddress(String host) {
		defaultHostAddress = host;
	}
}

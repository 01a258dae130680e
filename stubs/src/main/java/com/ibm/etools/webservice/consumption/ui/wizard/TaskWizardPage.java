// Stand-in for the host's page of a web-service wizard fragment.
package com.ibm.etools.webservice.consumption.ui.wizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.ibm.etools.webservice.datamodel.Model;

/**
 * A page showing the wizard's model: addControls builds it, internalize fills it from the model
 * when it is shown, externalize writes it back when it is left. Its widgets report to handleEvent,
 * which validates the page: an error status is shown and keeps the page incomplete.
 */
public abstract class TaskWizardPage extends WizardPage implements Listener {
	private IStatus taskStatus = Status.OK_STATUS;

	protected TaskWizardPage(String name) {
		super(name);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		addControls(composite);
		setControl(composite);
	}

	public void addControls(Composite parent) {
	}

	public void internalize() {
	}

	public void externalize() {
	}

	public Model getModel() {
		return ((WebServiceWizard) getWizard()).getModel();
	}

	public void handleEvent(Event event) {
		validatePage();
	}

	public void validatePage() {
		validatePageToStatus();
	}

	public void validatePageToStatus() {
		IStatus status = getPageStatus();
		setErrorMessage(status.matches(IStatus.ERROR) ? status.getMessage() : null);
		setPageComplete(!status.matches(IStatus.ERROR));
	}

	/**
	 * The page's status; here the status of the tasks run on the way to the page.
	 */
	protected IStatus getPageStatus() {
		return taskStatus;
	}

	void setTaskStatus(IStatus status) {
		taskStatus = status;
	}

	/**
	 * The dialog sets the previous page only when it moves forward to this page: the tasks
	 * between the two pages run then.
	 */
	public void setPreviousPage(IWizardPage page) {
		super.setPreviousPage(page);
		((WebServiceWizard) getWizard()).getFragmentManager().moveForward(page, this);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			internalize();
			validatePage();
		} else {
			externalize();
		}
		super.setVisible(visible);
	}
}

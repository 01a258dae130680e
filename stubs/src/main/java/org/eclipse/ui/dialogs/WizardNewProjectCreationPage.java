// Stand-in for the Eclipse 2.1 workbench class of the same name: project name and location.
package org.eclipse.ui.dialogs;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

import com.ibm.etools.j2ee.common.wizard.NewProjectGroup;
import com.ibm.etools.j2ee.common.wizard.NewProjectGroupListener;
import org.eclipse.ui.internal.WorkbenchMessages;

/**
 * The first page of new-project wizards; complete when validatePage() passes.
 */
public class WizardNewProjectCreationPage extends WizardPage {
	protected NewProjectGroup group;
	private String initialName = "";

	public WizardNewProjectCreationPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		group = new NewProjectGroup(composite, initialName);
		group.addNewProjectGroupListener(new NewProjectGroupListener() {
			public void projectNameModified(Event e) {
				setPageComplete(validatePage());
			}

			public void locationPathModified(Event e) {
				setPageComplete(validatePage());
			}

			public void useDefLocSelectionlocationPathModified(Event e) {
				setPageComplete(validatePage());
			}
		});
		setControl(composite);
		setPageComplete(validatePage());
	}

	/**
	 * An empty name is a message; a bad or taken name or an empty location is an error.
	 */
	protected boolean validatePage() {
		String name = getProjectName();
		if (name.length() == 0) {
			setErrorMessage(null);
			setMessage(WorkbenchMessages.getString("WizardNewProjectCreationPage.projectNameEmpty"));
			return false;
		}
		IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
		String error = status.isOK() ? null : status.getMessage();
		if (error == null && getProjectHandle().exists())
			error = WorkbenchMessages.getString("WizardNewProjectCreationPage.projectExistsMessage");
		// Unlike Eclipse, this stub never checks the chosen location with
		// IWorkspace.validateProjectLocation, so the only location it rejects is an empty one.
		if (error == null && !useDefaults() && group.getLocationPathField().getText().trim().length() == 0)
			error = WorkbenchMessages.getString("WizardNewProjectCreationPage.projectLocationEmpty");
		setMessage(null);
		setErrorMessage(error);
		return error == null;
	}

	/**
	 * The folder the user chose, or the workspace folder for the default location.
	 */
	public IPath getLocationPath() {
		return group.getLocationPath();
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	public String getProjectName() {
		return (group == null) ? initialName : group.getProjectName();
	}

	public void setInitialProjectName(String name) {
		initialName = (name == null) ? "" : name;
		if (group != null)
			group.setProjectName(initialName);
	}

	public boolean useDefaults() {
		return group == null || group.useDefaults();
	}
}

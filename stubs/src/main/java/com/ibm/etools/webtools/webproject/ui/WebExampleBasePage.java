// Stand-in for the host's first page of web project wizards: project name, location and context root.
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

import com.ibm.etools.j2ee.common.wizard.NewProjectGroup;
import com.ibm.etools.j2ee.common.wizard.NewProjectGroupListener;
import com.ibm.etools.webtools.nls.ResourceHandler;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.iwt.webproject.WebPropertiesUtil;

/**
 * The page is complete when validatePage() passes; it runs on every change.
 */
public class WebExampleBasePage extends WizardPage {
	protected NewProjectGroup wtNewProjectGroup;
	protected WebProjectInfo projectInfo;
	private Text contextRootField;
	private String projectName = "";
	private String contextRoot = "";
	private String infoPopID;

	public WebExampleBasePage(String pageName) {
		super(pageName);
		setTitle(ResourceHandler.getString("Web_Project_UI_"));
		setDescription(ResourceHandler.getString("Specify_name_and_location_UI_"));
		setPageComplete(false);
	}

	public WebExampleBasePage(String pageName, WebProjectInfo info) {
		this(pageName);
		projectInfo = info;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		wtNewProjectGroup = new NewProjectGroup(composite, projectName);
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(row, SWT.NONE).setText(ResourceHandler.getString("Context_root__UI_"));
		contextRootField = new Text(row, SWT.BORDER);
		contextRootField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		contextRootField.setText(contextRoot);
		wtNewProjectGroup.addNewProjectGroupListener(new NewProjectGroupListener() {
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
		contextRootField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				setPageComplete(validatePage());
			}
		});
		if (infoPopID != null)
			WorkbenchHelp.setHelp(composite, infoPopID);
		setControl(composite);
		setPageComplete(validatePage());
	}

	/**
	 * Shows the first problem; an empty project name is a message, not an error.
	 */
	protected boolean validatePage() {
		String name = getProjectName();
		if (name.length() == 0) {
			setErrorMessage(null);
			setMessage(ResourceHandler.getString("Project_name_empty_UI_"));
			return false;
		}
		IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
		String error = status.isOK() ? null : status.getMessage();
		if (error == null && getProjectHandle().exists())
			error = ResourceHandler.getString("Project_exists_UI_");
		if (error == null && hasLocationChanged() && wtNewProjectGroup.getLocationPathField().getText().trim().length() == 0)
			error = ResourceHandler.getString("Location_empty_UI_");
		if (error == null)
			error = WebPropertiesUtil.validateContextRoot(getContextRoot());
		setMessage(null);
		setErrorMessage(error);
		return error == null;
	}

	public String getProjectName() {
		return (wtNewProjectGroup == null) ? projectName : wtNewProjectGroup.getProjectName();
	}

	public void setProjectName(String name) {
		projectName = name;
		if (wtNewProjectGroup != null)
			wtNewProjectGroup.setProjectName(name);
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	/**
	 * The project folder the user chose, or the workspace folder for the default location.
	 */
	public IPath getLocationPath() {
		return wtNewProjectGroup.getLocationPath();
	}

	/**
	 * Whether the user left the default location.
	 */
	public boolean hasLocationChanged() {
		return wtNewProjectGroup != null && !wtNewProjectGroup.useDefaults();
	}

	/**
	 * The enterprise application project of the new project; the stand-in page offers no choice.
	 */
	public String getEARProjectName() {
		return "DefaultEAR";
	}

	public String getContextRoot() {
		return (contextRootField == null) ? contextRoot : contextRootField.getText().trim();
	}

	public void setContextRoot(String value) {
		contextRoot = value;
		if (contextRootField != null)
			contextRootField.setText(value);
	}

	public Text getContextRootField() {
		return contextRootField;
	}

	public void setInfoPopID(String id) {
		infoPopID = id;
	}

	/**
	 * Copies name, location and context root into the info.
	 */
	public void updateProjectInfo(WebProjectInfo info) {
		info.setProjectName(getProjectName());
		info.setProjectLocation(hasLocationChanged() ? getLocationPath() : null);
		info.setContextRoot(getContextRoot());
	}
}

// Stand-in for the host's first page of web project wizards: project name, location and context root.
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.help.WorkbenchHelp;

import com.ibm.etools.j2ee.common.wizard.NewProjectGroup;
import com.ibm.etools.webtools.nls.ResourceHandler;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.iwt.webproject.WebPropertiesUtil;

/**
 * The new-project page with the web project's context root; complete when validatePage() passes,
 * which runs on every change.
 */
public class WebExampleBasePage extends WizardNewProjectCreationPage {
	protected NewProjectGroup wtNewProjectGroup;
	protected WebProjectInfo projectInfo;
	private Text contextRootField;
	private String contextRoot = "";
	private String infoPopID;

	public WebExampleBasePage(String pageName) {
		super(pageName);
		setTitle(ResourceHandler.getString("Web_Project_UI_"));
		setDescription(ResourceHandler.getString("Specify_name_and_location_UI_"));
	}

	public WebExampleBasePage(String pageName, WebProjectInfo info) {
		this(pageName);
		projectInfo = info;
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		wtNewProjectGroup = group;
		Composite composite = (Composite) getControl();
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(row, SWT.NONE).setText(ResourceHandler.getString("Context_root__UI_"));
		contextRootField = new Text(row, SWT.BORDER);
		contextRootField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		contextRootField.setText(contextRoot);
		contextRootField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				setPageComplete(validatePage());
			}
		});
		if (infoPopID != null)
			WorkbenchHelp.setHelp(composite, infoPopID);
		setPageComplete(validatePage());
	}

	/**
	 * The name and location as on any new-project page, then the context root.
	 */
	protected boolean validatePage() {
		if (!super.validatePage())
			return false;
		String error = WebPropertiesUtil.validateContextRoot(getContextRoot());
		setErrorMessage(error);
		return error == null;
	}

	public void setProjectName(String name) {
		setInitialProjectName(name);
	}

	/**
	 * Whether the user left the default location.
	 */
	public boolean hasLocationChanged() {
		return !useDefaults();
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

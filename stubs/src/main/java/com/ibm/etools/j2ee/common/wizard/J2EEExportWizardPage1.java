// Stand-in for the host's first page of J2EE module export wizards: the project to export, the
// archive to write and the export options.
package com.ibm.etools.j2ee.common.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;

/**
 * "Project" (the workspace projects with the required natures), "Destination" with Browse,
 * "Export source files" and "Overwrite existing files without warning". Complete when a project
 * that exists and a destination are given.
 */
public class J2EEExportWizardPage1 extends WizardPage implements Listener {
	protected Combo resourceNameCombo;
	protected Combo destinationNameCombo;
	protected Button destinationBrowseButton;
	public Button sourceFilesCheckbox;
	public Button overwriteExistingFilesCheckbox;
	private String[] requiredNatureIds = new String[0];
	private String browseButtonFilter = "*.*";
	private String targetFileExtension;
	private IStructuredSelection selection;

	public J2EEExportWizardPage1(String pageName, IWorkbench workbench, IStructuredSelection selection) {
		super(pageName);
		this.selection = selection;
	}

	public void setRequiredNatureIds(String[] ids) {
		requiredNatureIds = ids;
	}

	public void setBrowseButtonFilter(String filter) {
		browseButtonFilter = filter;
	}

	public void setTargetFileExtension(String extension) {
		targetFileExtension = extension;
	}

	/**
	 * The help context of the page; help is not shown in the stand-in.
	 */
	public void setInfoPopID(String id) {
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText("Project:");
		resourceNameCombo = new Combo(composite, SWT.READ_ONLY);
		GridData span = new GridData(GridData.FILL_HORIZONTAL);
		span.horizontalSpan = 2;
		resourceNameCombo.setLayoutData(span);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			if (hasRequiredNatures(projects[i]))
				resourceNameCombo.add(projects[i].getName());
		}
		Object first = (selection == null) ? null : selection.getFirstElement();
		if (first instanceof IResource && resourceNameCombo.indexOf(((IResource) first).getProject().getName()) >= 0)
			resourceNameCombo.setText(((IResource) first).getProject().getName());
		resourceNameCombo.addListener(SWT.Modify, this);

		new Label(composite, SWT.NONE).setText("Destination:");
		destinationNameCombo = new Combo(composite, SWT.DROP_DOWN);
		destinationNameCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		destinationNameCombo.addListener(SWT.Modify, this);
		destinationBrowseButton = new Button(composite, SWT.PUSH);
		destinationBrowseButton.setText("Browse...");
		destinationBrowseButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setFilterExtensions(new String[] {browseButtonFilter});
				String file = dialog.open();
				if (file != null)
					destinationNameCombo.setText(file);
			}
		});
		sourceFilesCheckbox = new Button(composite, SWT.CHECK);
		sourceFilesCheckbox.setText("Export source files");
		sourceFilesCheckbox.setLayoutData(spanAll());
		overwriteExistingFilesCheckbox = new Button(composite, SWT.CHECK);
		overwriteExistingFilesCheckbox.setText("Overwrite existing files without warning");
		overwriteExistingFilesCheckbox.setLayoutData(spanAll());
		restoreWidgetValues();
		setControl(composite);
		setPageComplete(validate());
	}

	private GridData spanAll() {
		GridData data = new GridData();
		data.horizontalSpan = 3;
		return data;
	}

	private boolean hasRequiredNatures(IProject project) {
		try {
			for (int i = 0; i < requiredNatureIds.length; i++) {
				if (!project.isOpen() || !project.hasNature(requiredNatureIds[i]))
					return false;
			}
			return true;
		} catch (CoreException e) {
			return false;
		}
	}

	public void handleEvent(Event event) {
		setPageComplete(validate());
	}

	private boolean validate() {
		String error = null;
		if (resourceNameCombo.getText().length() == 0 || !ResourcesPlugin.getWorkspace().getRoot().getProject(resourceNameCombo.getText()).exists())
			error = "Select a project to export.";
		else if (destinationNameCombo.getText().trim().length() == 0)
			error = "Enter the destination archive.";
		setErrorMessage(error);
		return error == null;
	}

	/**
	 * The destination archive, with the target extension added when it has none.
	 */
	public IPath getDestinationPathValue() {
		IPath path = new Path(destinationNameCombo.getText().trim());
		if (targetFileExtension != null && path.getFileExtension() == null)
			path = path.addFileExtension(targetFileExtension);
		return path;
	}

	protected void restoreWidgetValues() {
	}

	/**
	 * Fills the destination history from the dialog settings' array under the key.
	 */
	protected void restoreWidgetValues(String key) {
		IDialogSettings settings = getDialogSettings();
		String[] names = (settings == null) ? null : settings.getArray(key);
		for (int i = 0; names != null && i < names.length; i++)
			destinationNameCombo.add(names[i]);
	}

	/**
	 * Puts the destination first in the history under the key (at most five names).
	 */
	protected void saveWidgetValues(String key) {
		IDialogSettings settings = getDialogSettings();
		if (settings == null)
			return;
		String[] names = settings.getArray(key);
		List history = new ArrayList(Arrays.asList(names == null ? new String[0] : names));
		String current = getDestinationPathValue().toOSString();
		history.remove(current);
		history.add(0, current);
		while (history.size() > 5)
			history.remove(history.size() - 1);
		settings.put(key, (String[]) history.toArray(new String[history.size()]));
	}
}

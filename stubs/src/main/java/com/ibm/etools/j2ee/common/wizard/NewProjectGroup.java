// Stand-in for the host's project name and location fields of new-project pages.
package com.ibm.etools.j2ee.common.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webtools.nls.ResourceHandler;

/**
 * "Project name", "Use default location" and "Location" with Browse; the location is the project's
 * own folder.
 */
public class NewProjectGroup {
	private final List listeners = new ArrayList();
	private final Text projectNameField;
	private final Button useDefaultsButton;
	private final Text locationPathField;
	private final Button browseButton;

	public NewProjectGroup(Composite parent, String initialName) {
		Composite group = new Composite(parent, SWT.NONE);
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(group, SWT.NONE).setText(ResourceHandler.getString("Project_name__UI_"));
		projectNameField = new Text(group, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		projectNameField.setLayoutData(data);
		useDefaultsButton = new Button(group, SWT.CHECK);
		useDefaultsButton.setText(ResourceHandler.getString("Use_default_location_UI_"));
		useDefaultsButton.setSelection(true);
		data = new GridData();
		data.horizontalSpan = 3;
		useDefaultsButton.setLayoutData(data);
		new Label(group, SWT.NONE).setText(ResourceHandler.getString("Location__UI_"));
		locationPathField = new Text(group, SWT.BORDER);
		locationPathField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browseButton = new Button(group, SWT.PUSH);
		browseButton.setText(ResourceHandler.getString("Browse_UI_"));
		locationPathField.setEnabled(false);
		browseButton.setEnabled(false);

		projectNameField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				if (useDefaults())
					locationPathField.setText(defaultLocation().toOSString());
				for (int i = 0; i < listeners.size(); i++)
					((NewProjectGroupListener) listeners.get(i)).projectNameModified(e);
			}
		});
		locationPathField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				for (int i = 0; i < listeners.size(); i++)
					((NewProjectGroupListener) listeners.get(i)).locationPathModified(e);
			}
		});
		useDefaultsButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				locationPathField.setEnabled(!useDefaults());
				browseButton.setEnabled(!useDefaults());
				if (useDefaults())
					locationPathField.setText(defaultLocation().toOSString());
				for (int i = 0; i < listeners.size(); i++)
					((NewProjectGroupListener) listeners.get(i)).useDefLocSelectionlocationPathModified(e);
			}
		});
		browseButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				DirectoryDialog dialog = new DirectoryDialog(locationPathField.getShell());
				dialog.setFilterPath(locationPathField.getText());
				String chosen = dialog.open();
				if (chosen != null)
					locationPathField.setText(chosen);
			}
		});
		projectNameField.setText((initialName == null) ? "" : initialName);
		locationPathField.setText(defaultLocation().toOSString());
	}

	private IPath defaultLocation() {
		return Platform.getLocation().append(getProjectName());
	}

	public void addNewProjectGroupListener(NewProjectGroupListener listener) {
		listeners.add(listener);
	}

	/**
	 * The folder the user chose, or the workspace folder when the default location is used.
	 */
	public IPath getLocationPath() {
		return useDefaults() ? Platform.getLocation() : new Path(locationPathField.getText().trim());
	}

	public Text getLocationPathField() {
		return locationPathField;
	}

	public String getProjectName() {
		return projectNameField.getText().trim();
	}

	public void setProjectName(String name) {
		projectNameField.setText(name);
	}

	public boolean useDefaults() {
		return useDefaultsButton.getSelection();
	}
}

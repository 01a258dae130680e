/*
 * Modal dialog for editing one emulator's name, executable location and launch parameters. Callers
 * seed the three values through the setters before open, and createDialogArea copies them into
 * text fields. okPressed copies the edited text back, so the getters return it after the dialog
 * closes; on cancel they keep the seeded values. A Browse button fills the location field from a
 * file chooser.
 */
package com.ibm.pvctools.deviceemulator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class DeviceEmulatorDialog extends Dialog {
	private DeviceEmulatorPreferenceUtil util = new DeviceEmulatorPreferenceUtil();
	protected IAdaptable input;
	
	/**
	 * Plain copies of the field values that outlive the widgets; they are empty strings until a
	 * setter runs.
	 */
	private String name, location, parameter;
	private Text nameText, parameterText;
	Text locationText;

	public DeviceEmulatorDialog(Shell parentShell, IAdaptable input) {
		super(parentShell);
		this.input = input;
		name = "";
		location = "";
		parameter = "";
	}

	
	/* (non-Javadoc)
		 * Method declared on Window.
		 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(DeviceEmulatorPlugin.getResourceStr("Label_DeviceEmulator"));
	}

	/* (non-Javadoc)
		 * Method declared on Dialog.
		 */
	protected Control createDialogArea(Composite parent) {
		Logger.println(Logger.INFO, "DeviceEmulatorDialog.createDialogArea - begin");
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// Each row has three columns: a label, the field, and a third cell that is either an empty
		// label or the Browse button, which keeps the fields aligned.
		Composite namePanel = util.createGridComposite(composite, 3, true, true);

		util.createLabel(namePanel, DeviceEmulatorPlugin.getResourceStr("Label_Name"));
		nameText = util.createText(namePanel, name, 300);
		util.createLabel(namePanel, "");
		WorkbenchHelp.setHelp(nameText, ContextIds.DEVEML_NAME_ID);
		
		util.createLabel(namePanel, DeviceEmulatorPlugin.getResourceStr("Label_Location"));
		locationText = util.createText(namePanel, location);
		WorkbenchHelp.setHelp(locationText, ContextIds.DEVEML_LOCATION_ID);
		Button button = util.createPushButton(namePanel, DeviceEmulatorPlugin.getResourceStr("Label_Browse"));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected (SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
				fileDialog.setText(DeviceEmulatorPlugin.getResourceStr("Label_DeviceEmulatorLocation"));
				fileDialog.setFileName(locationText.getText());
				// open returns null when the chooser is cancelled, so the current location is left
				// unchanged.
				String selectedFilePath = fileDialog.open();
				
				if (selectedFilePath != null)
					locationText.setText(selectedFilePath);
			}
		});
		WorkbenchHelp.setHelp(button, ContextIds.DEVEML_LOCATION_ID);

		util.createLabel(namePanel, DeviceEmulatorPlugin.getResourceStr("Label_Parameters"));
		parameterText = util.createText(namePanel, parameter);
		util.createLabel(namePanel, "");
		WorkbenchHelp.setHelp(parameterText, ContextIds.DEVEML_PARAMETERS_ID);

		util.createLabel(namePanel, "");
		// The help line sits in the middle column under the parameter field. The second argument
		// is itself looked up as a resource key and is used literally when no entry exists,
		// filling the pattern's placeholder.
		util.createLabel(namePanel, DeviceEmulatorPlugin.getResourceStr("Label_ParametersHelp", "%URL%"));
		util.createLabel(namePanel, "");
		Logger.println(Logger.INFO, "DeviceEmulatorDialog.createDialogArea - end");
		return composite;
	}	

	public String getName() {
		return name;
	}
	
	public void setName(String s) {
		name = s;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String s) {
		location = s;
	}

	public String getParameter() {
		return parameter;
	}
	
	public void setParameter(String s) {
		parameter = s;
	}

	/* (non-Javadoc)
		* Method declared on Dialog.
		*/
	protected void okPressed() {
		// The text must be read before super.okPressed, which closes the dialog and disposes the
		// widgets.
		name = nameText.getText();
		location = locationText.getText();
		parameter = parameterText.getText();
		Logger.println(Logger.INFO, "DeviceEmulatorDialog.okPressed - name=" + name + " location=" + location + " parameter=" + parameter);
		super.okPressed();
	}
	

}

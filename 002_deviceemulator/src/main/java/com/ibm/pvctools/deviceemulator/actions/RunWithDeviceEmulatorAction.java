package com.ibm.pvctools.deviceemulator.actions;

import com.ibm.pvctools.deviceemulator.DeviceEmulatorPlugin;
import com.ibm.pvctools.deviceemulator.ImageResource;
import com.ibm.pvctools.deviceemulator.RunWithDeviceEmulatorActionDelegate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Action class that runs the server/app with the Device Emulator
 */
public class RunWithDeviceEmulatorAction extends Action {
	/**
	 * Launching is delegated; the delegate's superclass RunOnServerActionDelegate provides
	 * selectionChanged and run.
	 */
	protected RunWithDeviceEmulatorActionDelegate delegate;

	/**
	 * Constructor
	 */
	public RunWithDeviceEmulatorAction(Object selectedObject) {
		// The label comes from the plugin's resource strings, not a literal.
		super(DeviceEmulatorPlugin
				.getResourceStr("Label_RunWithDeviceEmulator"));
		setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
		setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT"));
		setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT"));

		// Let the run-on-server delegate do all the work for us.
		delegate = new RunWithDeviceEmulatorActionDelegate();
		// A null selection is passed to the delegate as null rather than wrapped, so the delegate
		// sees no selection.
		if (selectedObject != null) {
			StructuredSelection sel = new StructuredSelection(selectedObject);
			delegate.selectionChanged(this, sel);
		} else {
			delegate.selectionChanged(this, null);
		}
	}

	/**
	 * Run it
	 */
	public void run() {
		// Let the run-on-server delegate do all the work for us.
		delegate.run(this);
	}
}

/*
 * Menu action that debugs with a device emulator. The constructor sets the label and the three
 * images, then gives the object it was handed to a new debug delegate as a one-item selection. run
 * passes control to that delegate.
 */
package com.ibm.pvctools.deviceemulator.actions;

import com.ibm.pvctools.deviceemulator.DebugWithDeviceEmulatorActionDelegate;
import com.ibm.pvctools.deviceemulator.DeviceEmulatorPlugin;
import com.ibm.pvctools.deviceemulator.ImageResource;
import com.ibm.pvctools.deviceemulator.RunWithDeviceEmulatorActionDelegate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Action class that debugs the server/app with the Device Emulator
 */
public class DebugWithDeviceEmulatorAction extends Action {
	/**
	 * The field is typed as the run delegate but holds the debug subclass, so run takes the debug
	 * path.
	 */
	protected RunWithDeviceEmulatorActionDelegate delegate;

	public DebugWithDeviceEmulatorAction(Object selectedObject) {
		super(DeviceEmulatorPlugin.getResourceStr("Label_DebugWithDeviceEmulator"));
		setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
		setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT2"));
		setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT2"));

		delegate = new DebugWithDeviceEmulatorActionDelegate();
		// A null object gives the delegate a null selection, not an empty one.
		if (selectedObject != null) {
			StructuredSelection sel = new StructuredSelection(selectedObject);
			delegate.selectionChanged(this, sel);
		} else {
			delegate.selectionChanged(this, null);
		}
	}

	public void run() {
		delegate.run(this);
	}
}

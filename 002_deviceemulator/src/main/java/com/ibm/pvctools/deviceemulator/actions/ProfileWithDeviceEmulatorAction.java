/*
 * Wraps a profile launch in a JFace action: the constructor sets the label and icons, then hands
 * the given element to a delegate as a selection, and run forwards to that delegate.
 */
package com.ibm.pvctools.deviceemulator.actions;

import com.ibm.pvctools.deviceemulator.DeviceEmulatorPlugin;
import com.ibm.pvctools.deviceemulator.ImageResource;
import com.ibm.pvctools.deviceemulator.ProfileWithDeviceEmulatorActionDelegate;
import com.ibm.pvctools.deviceemulator.RunWithDeviceEmulatorActionDelegate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

public class ProfileWithDeviceEmulatorAction extends Action {
  /**
   * Declared with the run-delegate type; the constructor stores a profile delegate in it.
   */
  protected RunWithDeviceEmulatorActionDelegate delegate;

  /**
   * @param element the selected element, or null
   */
  public ProfileWithDeviceEmulatorAction(Object element) {
    super(DeviceEmulatorPlugin.getResourceStr("Label_ProfileWithDeviceEmulator"));
    setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT3"));
    setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT3"));
    setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT3"));
    delegate = new ProfileWithDeviceEmulatorActionDelegate();
    // A null element is passed on as a null selection instead of being wrapped.
    if (element != null) {
      StructuredSelection selection = new StructuredSelection(element);
      delegate.selectionChanged(this, selection);
    } else
      delegate.selectionChanged(this, null);
  }

  public void run() {
    // Uses the selection given to the delegate at construction.
    delegate.run(this);
  }
}

/*
 * Provides a workbench toolbar pull-down whose drop-down lists debug, run and profile actions for
 * the current selection, and whose button shows the last start mode broadcast by
 * RunOnServerActionDelegate. init registers a listener that stores each new mode in a static field
 * shared by every instance and then calls initialize to refresh the button's icons and text.
 * selectionChanged stores the action, lets the superclass handle the selection, records whether
 * the action ended up disabled and then re-enables it. Each getMenu call disposes the previous
 * menu before building a new one.
 */
package com.ibm.pvctools.deviceemulator.actions;

import com.ibm.etools.server.ui.internal.actions.RunOnServerActionDelegate;
import com.ibm.pvctools.deviceemulator.DeviceEmulatorPlugin;
import com.ibm.pvctools.deviceemulator.ImageResource;
import com.ibm.pvctools.deviceemulator.RunWithDeviceEmulatorActionDelegate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

/**
 * PullDown for runing/debugging/profiling with Device Emulator
 *
 */
public class RunWithDeviceEmulatorPullDown extends
		RunWithDeviceEmulatorActionDelegate implements
		IWorkbenchWindowPulldownDelegate2 {
	protected Menu menu;

	protected IAction action;

	protected boolean disabled;

	protected PropertyChangeListener listener;

	/**
	 * Shared by all instances and set by the property-change listener; initialize reads 1 as
	 * debug, 0 as run and any other value as profile, so the default is debug.
	 */
	protected static byte lastStartMode = 1;

	/**
	 * Disposing the old menu first means this object holds at most one menu at a time.
	 */
	public Menu getMenu(Menu parent) {
		if (this.menu != null) {
			this.menu.dispose();
		}

		this.menu = new Menu(parent);
		return this.createMenu(this.menu);
	}

	public Menu getMenu(Control parent) {
		if (menu != null) {
			menu.dispose();
		}

		menu = new Menu(parent);
		return createMenu(menu);
	}

	/**
	 * Fill the menu.
	 */
	private void createMenuForAction(Menu parent, IAction action, int index) {
		// Only a positive index gets a prefix; createMenu passes -1, so its labels stay unchanged.
		if (index > 0) {
			// prepend a sequence number to the action
			StringBuffer text = new StringBuffer();

			// For index 3 and text "Run", the label becomes "&3 Run", with 3 as the mnemonic; an
			// index of 10 or more leaves the text as it is.
			if (index < 10) {
				text.append('&');
				text.append(index);
				text.append(' ');
			}

			text.append(action.getText());
			action.setText(text.toString());
		}

		ActionContributionItem item = new ActionContributionItem(action);
		// An index of -1 appends the item at the end of the menu.
		item.fill(parent, -1);
	}

	/**
	 * Create the menu.
	 */
	protected Menu createMenu(Menu menu) {
		// The items appear in the order debug, run, profile, and each is built from the inherited
		// selection.
		createMenuForAction(menu, new DebugWithDeviceEmulatorAction(selection),
				-1);
		createMenuForAction(menu, new RunWithDeviceEmulatorAction(selection),
				-1);
		createMenuForAction(menu, new ProfileWithDeviceEmulatorAction(
				selection), -1);
		return menu;
	}

	public void dispose() {
		if (menu != null) {
			menu.dispose();
		}

		// The listener is null unless init ran, so there is nothing to remove in that case.
		if (listener != null) {
			RunOnServerActionDelegate.removePropertyChangeListener(listener);
		}
	}

	public void init(IWorkbenchWindow window) {
		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// save this value so it will always be visible
				lastStartMode = ((Byte) event.getNewValue()).byteValue();
				initialize();
			}
		};
		// The listener is registered before super.init, so mode changes are tracked from the
		// start.
		RunOnServerActionDelegate.addPropertyChangeListener(listener);
		super.init(window);
	}

	/**
	 * Returns the shared last mode instead of a fixed one.
	 */
	protected byte getStartMode() {
		return lastStartMode;
	}

	public void selectionChanged(IAction action, ISelection sel) {
		this.action = action;
		super.selectionChanged(action, sel);
		// This is read after the superclass has handled the selection, so it reflects that result.
		disabled = !action.isEnabled();
		if (disabled) {
			// The action is kept enabled; run then ignores clicks, and initialize picks the
			// disabled-style icons.
			action.setEnabled(true);
		}

		initialize();
	}

	public void run(IAction action) {
		if (!disabled) {
			super.run(action);
		}
	}

	/**
	 * Update images and tool tip of the action for the last start mode
	 * (1 = debug, 0 = run, otherwise profile).
	 */
	protected void initialize() {
		// The listener can fire before the first selectionChanged, when there is no action yet.
		if (action == null) {
			return;
		}

		if (lastStartMode == 1) {
			if (!disabled) {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT2"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT2"));
			} else {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
			}

			action
					.setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
			action.setToolTipText(DeviceEmulatorPlugin
					.getResourceStr("Label_DebugWithDeviceEmulator"));
		} else if (lastStartMode == 0) {
			if (!disabled) {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT"));
			} else {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
			}

			action
					.setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
			action
					.setToolTipText(DeviceEmulatorPlugin
							.getResourceStr("Label_RunWithDeviceEmulator"));
		} else {
			if (!disabled) {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT3"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT3"));
			} else {
				action
						.setImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT3"));
				action
						.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT3"));
			}

			action
					.setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT3"));
			action.setToolTipText(DeviceEmulatorPlugin
					.getResourceStr("Label_ProfileWithDeviceEmulator"));
		}

		// The button label copies the tooltip, so it names the current mode.
		action.setText(action.getToolTipText());
	}
}

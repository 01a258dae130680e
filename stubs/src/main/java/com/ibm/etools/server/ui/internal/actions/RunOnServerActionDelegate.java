// Stand-in for the host's server tooling UI class of the same name: the Run on Server action and
// the base of actions that run a selection on a server.
package com.ibm.etools.server.ui.internal.actions;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Holds the one selected element and the window; enabled when the element has deployable objects.
 * Each run tells the property listeners its start mode ("startMode", a Byte).
 */
public class RunOnServerActionDelegate implements IWorkbenchWindowActionDelegate, IObjectActionDelegate {
	private static final List listeners = new ArrayList();

	protected IWorkbenchWindow window;

	/**
	 * The selected element, or null when not exactly one is selected.
	 */
	protected Object selection;

	public static void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public static void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	protected void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((PropertyChangeListener) copy[i]).propertyChange(event);
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void selectionChanged(IAction action, ISelection sel) {
		selection = null;
		if (sel instanceof IStructuredSelection && ((IStructuredSelection) sel).size() == 1)
			selection = ((IStructuredSelection) sel).getFirstElement();
		action.setEnabled(!ServerUtil.getDeployableObjects(selection).isEmpty());
	}

	/**
	 * 0 run, 1 debug, 2 profile.
	 */
	protected byte getStartMode() {
		return 0;
	}

	public void run(IAction action) {
		run(new NullProgressMonitor());
	}

	/**
	 * Runs the selection on a server; subclasses choose the server and client.
	 */
	protected void run(IProgressMonitor monitor) {
		firePropertyChangeEvent("startMode", null, new Byte(getStartMode()));
	}

	/**
	 * Whether the server's type starts in the mode.
	 */
	protected boolean supportsStartMode(IServer server, byte startMode) {
		if (server == null)
			return false;
		IServerFactory factory = ServerCore.getCreationManager().getServerFactory(server.getFactoryId());
		return factory != null && factory.supportsStartMode(startMode);
	}

	/**
	 * Publishes the server; false, after showing why, when that fails.
	 */
	protected boolean autoPublish(IServer server) {
		IStatus status = ServerCore.getServerControl(server).publish(new NullProgressMonitor());
		if (status.getSeverity() == IStatus.ERROR) {
			ErrorDialog.openError(getShell(), ServerUIPlugin.getResource("%errorDialogTitle"), ServerUIPlugin.getResource("%errorPublishing"), status);
			return false;
		}
		return true;
	}

	/**
	 * Asks about a server running in another mode: 0 restart it in the mode, 1 go on in the mode
	 * it runs in, 2 cancel.
	 */
	protected int openWarningDialog(Shell shell, String message) {
		MessageDialog dialog = new MessageDialog(shell, ServerUIPlugin.getResource("%dialogModeWarningTitle"), null, message, MessageDialog.WARNING,
				new String[] {ServerUIPlugin.getResource("%dialogModeWarningRestart"), ServerUIPlugin.getResource("%dialogModeWarningContinue"), ServerUIPlugin.getResource("%dialogModeWarningCancel")}, 0);
		return dialog.open();
	}

	private Shell getShell() {
		return (window != null) ? window.getShell() : ServerUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}

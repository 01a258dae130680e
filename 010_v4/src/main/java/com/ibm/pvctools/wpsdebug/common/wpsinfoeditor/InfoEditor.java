/*
 * Builds the SWT fields of a portal server's settings page and keeps them in step with a WPSInfo
 * model. The model is never written directly. A shared updating flag stops each direction from
 * echoing back into the other. A version's page creates its fields and sets wpsInfo before calling
 * addChangeListener, then calls initialize to apply readOnly. dispose unhooks the listener.
 */
package com.ibm.pvctools.wpsdebug.common.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.EditorPart;

/**
 * Server editor page for the WPSInfo of a portal server configuration; each version's page builds
 * the fields it shows. Each user edit goes to the command manager as an undoable command. Model
 * changes come back into the widgets through propertyListener.
 */
public abstract class InfoEditor extends EditorPart {
	/**
	 * When null, each edit still builds its command but the command is never executed, so the
	 * model stays unchanged.
	 */
	protected ICommandManager commandManager;
	/**
	 * The same instance must be kept, because dispose removes exactly this object from wpsInfo.
	 */
	protected PropertyChangeListener propertyListener;
	
	/**
	 * These stay null until a version's page creates them; initialize and setFocus skip the null
	 * ones.
	 */
	protected Text adminId;
	protected Text adminPassword;
	protected Text debuggerId;
	protected Text debuggerPassword;
	protected Text portalBaseURI;
	protected Text portalHomePage;
	protected Button isEnabledBasePortlets;
	
	protected WPSInfo wpsInfo;
	/**
	 * Set while a command runs or while the listener writes into a widget. This keeps setText's
	 * modify event from becoming a new command, and keeps a command's property event from
	 * rewriting the field being typed in.
	 */
	protected boolean updating;
	/**
	 * In the shown code, only initialize reads this.
	 */
	protected boolean readOnly;
	
	/**
	 * Saving does nothing and isDirty is always false, so the editor never reports unsaved
	 * changes.
	 */
	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
		// do nothing
	}

	public void gotoMarker(IMarker marker) {
		// do nothing
	}

	public void dispose() {		
		if (wpsInfo != null) {
			wpsInfo.removePropertyChangeListener(propertyListener);
		}
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	/**
	 * The debugger's title, id and password fields, in two columns of the parent.
	 */
	protected void createPartControlDebugger(FormWidgetFactory factory, Composite comp) {
		// debugger info
		Control label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSDebuggerTitle"));
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Spanning both columns puts the title on its own row; the labels below are indented 10
		// pixels under it.
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSDebuggerId"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);

		debuggerId = factory.createText(comp, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		debuggerId.setLayoutData(gd);
		debuggerId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				// A modify event also fires when the property listener calls setText; this check
				// keeps that from turning into a command.
				if (updating)
					return;
				updating = true;

				SetDebuggerIdCommand command = new SetDebuggerIdCommand(wpsInfo, debuggerId.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(debuggerId, "com.ibm.pvctools.wpsdebug.common.wpsinfo0030");
		
		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSDebuggerPassword"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);
		
		debuggerPassword = factory.createText(comp, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		debuggerPassword.setLayoutData(gd);
		// The echo character shows the password as asterisks.
		debuggerPassword.setEchoChar('*');
		debuggerPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				if (updating)
					return;
				updating = true;

				SetDebuggerPasswordCommand command = new SetDebuggerPasswordCommand(wpsInfo, debuggerPassword.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(debuggerPassword, "com.ibm.pvctools.wpsdebug.common.wpsinfo0040");
	}

	/**
	 * Read-only disables every field the page has.
	 */
	protected void initialize() {
		if (!readOnly)
			return;
		// isEnabledBasePortlets is a Button, so the array is typed as Control to hold every kind
		// of field.
		Control[] fields = {adminId, adminPassword, debuggerId, debuggerPassword, portalBaseURI, portalHomePage, isEnabledBasePortlets};
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null)
				fields[i].setEnabled(false);
		}
	}

	/**
	 * Asks this part to take focus within the workbench.
	 */
	public void setFocus() {		
		if (adminId != null)
			adminId.setFocus();
	}

	protected void firePropertyChange(int propId) {
		super.firePropertyChange(propId);
	}

	protected void addChangeListener() {
		propertyListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (updating)
					return;
				updating = true;

				// Properties are matched by their string names; an event with any other name
				// changes no widget.
				if ("adminId".equals(event.getPropertyName()))
					adminId.setText((String)event.getNewValue());
				
				else if ("adminPassword".equals(event.getPropertyName()))
					adminPassword.setText((String)event.getNewValue());
					
				else if ("debuggerId".equals(event.getPropertyName()))
					debuggerId.setText((String)event.getNewValue());
				
				else if ("debuggerPassword".equals(event.getPropertyName()))
					debuggerPassword.setText((String)event.getNewValue());
					
				else if ("portalBaseURI".equals(event.getPropertyName()))
					portalBaseURI.setText((String)event.getNewValue());
					
				else if ("portalHomePage".equals(event.getPropertyName()))
					portalHomePage.setText((String)event.getNewValue());

				else if ("isEnableBasePortlets".equals(event.getPropertyName())) {
					String value = (String)event.getNewValue();
					// The new value arrives as a String. Only exactly "true" checks the box;
					// "false" or "TRUE" clears it.
					isEnabledBasePortlets.setSelection(value.equals("true"));
				}
				updating = false;
			}
		};
		// wpsInfo must already be set, because the listener is registered on it here.
		wpsInfo.addPropertyChangeListener(propertyListener);
	}
}

/*
 * Builds a two-column form of labels and controls, each bound to one numbered property of an
 * AbstractPSPServer, and writes every edit straight back into that server. Text and combo
 * listeners store the new value, post a PropertyChangeCommand to the command manager when there is
 * one, and then revalidate the server so the error area stays current. Check boxes store their
 * boolean, switch their dependent text fields on or off, and post the command. Local servers get a
 * disabled hostname field, a reset check box and a read-only bundle hostname. Remote servers get a
 * check box that enables the bundle hostname instead, plus a debug section.
 */
package com.ibm.pvctools.psp.web.server.ui;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.editor.PropertyChangeCommand;

import java.util.Vector;

import org.eclipse.jdt.launching.IVMConnector;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Provides a way for a user to see and change the deployment information associated with this server.
 */
public class ServerEditor extends AdaptableEditor {
	protected AbstractPSPServer server;
	protected ICommandManager commandManager;

	/**
	 * Read once per editor, and the connector combo lists names in this order. A combo selection
	 * index is therefore used directly as an index into this array.
	 */
	protected IVMConnector[] connectors = JavaRuntime.getVMConnectors();

	public ServerEditor(Composite parent, AbstractPSPServer server) {
		// Builds with no factory and no command manager, so edits only change the server object
		// and never post a command.
		this(parent, server, null, null);
	}

	public ServerEditor(Composite parent, AbstractPSPServer server, FormWidgetFactory factory,
			ICommandManager commandManager) {
		super(parent, factory);

		WebPSPPlugin.logOK("ServerEditor:()");

		this.server = server;
		this.commandManager = commandManager;

		// Two columns: each property adds a label and then its control, so every pair fills one
		// row.
		getComposite().setLayout(new GridLayout(2, false));
		getComposite().setLayoutData(new GridData(GridData.FILL_BOTH));

		createTitleLabel(UIMessages.getString("ServerEditor.Runtime_2")); //$NON-NLS-1$
		createLabel(" "); //$NON-NLS-1$

		Text host = addTextComponent(AbstractPSPServer.PSP_SERVER_HOSTNAME, UIMessages.getString("ServerEditor.Hostname___4"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Server_Hostname_Control_Context");
		// For a local server the host is fixed, so the field shows the stored value but cannot be
		// edited.
		if (server.isLocal())
			host.setEnabled(false);
		addTextComponent(AbstractPSPServer.PSP_SERVER_PORT, UIMessages.getString("ServerEditor.Port___5"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Server_Port_Control_Context");

		// Add the reset button.
		// That button should only show up for server running on local host.
		if (server.isLocal()) {
			// This check box sits on its own row and has no dependent text fields; toggling it
			// only stores DO_RESET and posts a command.
			addCheckBox(AbstractPSPServer.DO_RESET, UIMessages
					.getString("ServerEditor.Start_SMF_Runtime_with_-reset_option_1"), //$NON-NLS-1$
					"com.ibm.pvctools.psp.doc.Server_Reset_Runtime_Control_Context");
		}
		// Invisible separators leave a blank line before the section title.
		createSeparator().setVisible(false);
		createSeparator().setVisible(false);
		createTitleLabel(WebPSPPlugin.getBundleServerTitle());
		createLabel(" "); //$NON-NLS-1$
		// A local server's bundle hostname is shown read-only. Otherwise the
		// IS_BUNDLE_SERVER_REMOTE check box decides whether the field can be edited.
		if (server.isLocal()) {
			Text bundleHost = addTextComponent(AbstractPSPServer.BUNDLE_SERVER_HOSTNAME, UIMessages
					.getString("ServerEditor.Hostname___7"), //$NON-NLS-1$
					"com.ibm.pvctools.psp.doc.Bundle_Server_Hostname_Control_Context");
			bundleHost.setEnabled(false);
		} else
			addTextComponentWithCheckEnabler(AbstractPSPServer.BUNDLE_SERVER_HOSTNAME, UIMessages
					.getString("ServerEditor.Hostname___8"), //$NON-NLS-1$
					AbstractPSPServer.IS_BUNDLE_SERVER_REMOTE, UIMessages.getString("ServerEditor.Use_a_remote_Bundle_Server_9"), //$NON-NLS-1$
					"com.ibm.pvctools.psp.doc.Bundle_Server_Remote_Control_Context",
					"com.ibm.pvctools.psp.doc.Bundle_Server_Hostname_Control_Context");
		addTextComponent(AbstractPSPServer.BUNDLE_SERVER_PORT, UIMessages.getString("ServerEditor.Port___10"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Bundle_Server_Port_Control_Context");
		addTextComponent(AbstractPSPServer.BUNDLE_SERVER_URI, UIMessages.getString("ServerEditor.URI___11"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Bundle_Server_Uri_Control_Context");
		addTextComponent(AbstractPSPServer.BUNDLE_SERVER_USERID, UIMessages.getString("ServerEditor.User_ID___12"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Bundle_Server_Userid_Control_Context");
		// The echo character masks the password on screen; the property still receives the plain
		// typed text.
		addTextComponent(AbstractPSPServer.BUNDLE_SERVER_PASSWORD, UIMessages.getString("ServerEditor.Password___13"), //$NON-NLS-1$
				"com.ibm.pvctools.psp.doc.Bundle_Server_Password_Control_Context").setEchoChar('*');

		// The debug port and connection type are only offered for non-local servers.
		if (!server.isLocal()) {
			// Invisible separators leave a blank line before the section title.
			createSeparator().setVisible(false);
			createSeparator().setVisible(false);
			createTitleLabel(UIMessages.getString("ServerEditor.Debug_1")); //$NON-NLS-1$
			createLabel(" "); //$NON-NLS-1$
			addTextComponent(AbstractPSPServer.DEBUG_PORT, UIMessages.getString("ServerEditor.Port___3"), //$NON-NLS-1$
					"com.ibm.pvctools.psp.doc.Server_Debug_Port_Context");
			CCombo c = addConnectorCombo(AbstractPSPServer.DEBUG_CONNECTION,
					UIMessages.getString("ServerEditor.Connection_type___4")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(c, "com.ibm.pvctools.psp.doc.Server_Debug_Connection_Context");
		}

		// Runs once after all controls exist, so values loaded from the server are checked before
		// the user types anything.
		validate();
	}

	private Text addTextComponent(int propertyNum, String labelText, String helpId) {

		createLabel(labelText);
		Text text = createText();
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A null property leaves the field empty. The text is set before the listener is attached,
		// so filling the field does not write back to the server or post a command.
		if (server.getStringProperty(propertyNum) != null)
			text.setText(server.getStringProperty(propertyNum));
		text.addModifyListener(new PropertyModifyListener(propertyNum));
		if (helpId != null)
			WorkbenchHelp.setHelp(text, helpId);
		return text;
	}

	/**
	 * Creates a combo box which lets the user select
	 * among the different connection types, and sets
	 * the property associated in the server accordingly
	 * 
	 * @param propertyNum
	 * @param labelText
	 * 
	 * @return the CCombo object itself, so you can
	 * add listeners or do other stuff with it later.
	 */
	private CCombo addConnectorCombo(int propertyNum, String labelText) {

		createLabel(labelText);
		CCombo combo = createCombo();
		combo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		// Names are built in the same order as connectors, which keeps combo index i matched to
		// connectors[i].
		String[] names = new String[connectors.length];
		for (int i = 0; i < connectors.length; i++)
			names[i] = connectors[i].getName();
		combo.setItems(names);
		// Defaults to the first connector. The stored identifier then overrides it only if
		// JavaRuntime resolves it to a known connector, so an unknown identifier still shows the
		// first entry without changing the property.
		if (combo.getItemCount() > 0)
			combo.select(0);
		if (server.getStringProperty(propertyNum) != null) {
			IVMConnector connector = JavaRuntime.getVMConnector(server.getStringProperty(propertyNum));
			if (connector != null)
				combo.setText(connector.getName());
		}
		combo.addSelectionListener(new ConnectorModifyListener(this, propertyNum));
		return combo;
	}

	/**
	 * Static, so it receives the editor explicitly and reaches its server and connectors through
	 * that reference.
	 */
	static class ConnectorModifyListener extends SelectionAdapter {
		private int propertyNum;
		final ServerEditor editor;

		public ConnectorModifyListener(ServerEditor editor, int propertyNum) {
			this.editor = editor;
			this.propertyNum = propertyNum;
		}

		public void widgetSelected(SelectionEvent e)
		{
			// Stores the connector's identifier, not its display name. The identifier is what
			// addConnectorCombo later resolves with getVMConnector.
			editor.server
					.setStringProperty(propertyNum, editor.connectors[((CCombo) e.getSource()).getSelectionIndex()]
							.getIdentifier());
			WebPSPPlugin.logOK("ServerEditor, just set " + AbstractPSPServer.PROPERTY_NAMES[propertyNum]); //$NON-NLS-1$
			editor.notifyCommandManagerOfChange();
			editor.validate();
		}
	}

	/**
	 * Fires on every text change, for example once per keystroke. Each time it writes the whole
	 * current text, posts a command and revalidates.
	 */
	class PropertyModifyListener implements ModifyListener {
		private int propertyNum;

		public PropertyModifyListener(int propertyNum) {
			this.propertyNum = propertyNum;
		}

		public void modifyText(ModifyEvent e)
		{
			server.setStringProperty(propertyNum, ((Text) e.getSource()).getText());
			WebPSPPlugin.logOK("ServerEditor, just set " + AbstractPSPServer.PROPERTY_NAMES[propertyNum]); //$NON-NLS-1$
			notifyCommandManagerOfChange();
			validate();
		}
	}

	private void addTextComponentWithCheckEnabler(int textPropertyNum, String textLabel, int checkPropertyNum,
			String checkLabel, String checkHelpId, String textHelpId) {
		// Wraps the single field in one-element arrays so the multi-field version handles it.
		addTextComponentsWithCheckEnabler(new int[] { textPropertyNum }, new String[] { textLabel }, checkPropertyNum,
				checkLabel, checkHelpId, new String[] { textHelpId });
	}

	/**
	 * The three text arrays are read in parallel with the same index, so textLabels and
	 * textHelpIds must be at least as long as textPropertyNums.
	 */
	private void addTextComponentsWithCheckEnabler(int[] textPropertyNums, String[] textLabels, int checkPropertyNum,
			String checkLabel, String checkHelpId, String[] textHelpIds) {
		Button check = createCheckBox(checkLabel);
		GridData g = new GridData(GridData.GRAB_HORIZONTAL);
		// Spanning both columns puts the check box on a row of its own above its fields.
		g.horizontalSpan = 2;
		check.setLayoutData(g);
		check.setSelection(server.getBooleanProperty(checkPropertyNum));
		if (checkHelpId != null)
			WorkbenchHelp.setHelp(check, checkHelpId);
		ButtonWithTextListener listener = new ButtonWithTextListener(check, checkPropertyNum);
		for (int i = 0; i < textPropertyNums.length; i++) {
			Text text = addTextComponent(textPropertyNums[i], textLabels[i], textHelpIds[i]);
			// The fields start enabled only when the stored boolean is true, which matches the
			// check box's initial state.
			text.setEnabled(server.getBooleanProperty(checkPropertyNum));
			listener.addDependentText(text);
		}
		check.addListener(SWT.Selection, listener);
	}

	private Button addCheckBox(int propertyNum, String labelText, String helpId) {
		Button check = createCheckBox(labelText);
		GridData g = new GridData(GridData.GRAB_HORIZONTAL);
		g.horizontalSpan = 2;
		check.setLayoutData(g);
		check.setSelection(server.getBooleanProperty(propertyNum));
		ButtonWithTextListener listener = new ButtonWithTextListener(check, propertyNum);
		check.addListener(SWT.Selection, listener);
		if (helpId != null)
			WorkbenchHelp.setHelp(check, helpId);
		return check;
	}

	/**
	 * Keeps the check box's boolean property in step with its selection and enables or disables
	 * the registered text fields to match. It does not call validate.
	 */
	class ButtonWithTextListener implements Listener {
		private Button check;
		private Vector texts;
		private int propertyNum;

		public ButtonWithTextListener(Button check, int propertyNum) {
			this.check = check;
			texts = new Vector();
			this.propertyNum = propertyNum;
		}

		public void addDependentText(Text t) {
			texts.addElement(t);
		}

		public void handleEvent(Event event) {
			for (int i = 0; i < texts.size(); i++) {
				((Text) texts.elementAt(i)).setEnabled(check.getSelection());
			}
			server.setBooleanProperty(propertyNum, check.getSelection());
			notifyCommandManagerOfChange();
		}
	}

	/**
	 * Validates the properties of this server object. If they are valid, the error message area is cleared;
	 * otherwise the validation error message is shown.
	 */
	public void validate() {
		WebPSPPlugin.logOK("ServerEditor:validate()"); //$NON-NLS-1$
		try {
			// Invalid properties are reported by an exception. Its message becomes the error text,
			// and success clears the area with an empty message.
			server.validate();
			super.sendErrorStatusNotification(false, ""); //$NON-NLS-1$
		} catch (Exception e) {
			super.sendErrorStatusNotification(true, e.getMessage());
		}
	}

	private void notifyCommandManagerOfChange() {
		// The command manager is null when the two-argument constructor is used.
		if (commandManager != null) {
			commandManager.executeCommand(new PropertyChangeCommand());
		}
	}

}

/*
 * Binds one string property of a server to a labelled text in a two-column grid, the label in the
 * first cell and the text filling the second. The text is filled from the property once, when it
 * is built; after that every edit writes the whole text back to the server and, when there is a
 * command manager, runs a property change command through it.
 */
package com.ibm.pvctools.psp.web.server.ui;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.editor.PropertyChangeCommand;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled text bound to one string property of a server (the VM or program argument
 * extensions); each change sets the property and goes to the command manager.
 */
public class ArgumentEditor extends AdaptableEditor {
	protected AbstractPSPServer server;
	protected ICommandManager commandManager;
	protected Text text;

	public ArgumentEditor(Composite parent, final AbstractPSPServer server, FormWidgetFactory factory,
			final ICommandManager commandManager, String label, final int propertyNum) {
		super(parent, factory);
		this.server = server;
		this.commandManager = commandManager;
		getComposite().setLayout(new GridLayout(2, false));
		getComposite().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLabel(label);
		text = createText();
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Skipped when the property is null, because SWT's setText rejects null, so the text
		// starts empty.
		if (server.getStringProperty(propertyNum) != null)
			text.setText(server.getStringProperty(propertyNum));
		// Added only after the first setText, so filling the text does not write the property back
		// or run a command.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				server.setStringProperty(propertyNum, text.getText());
				// With no command manager, only the server object changes.
				if (commandManager != null)
					commandManager.executeCommand(new PropertyChangeCommand());
			}
		});
	}
}

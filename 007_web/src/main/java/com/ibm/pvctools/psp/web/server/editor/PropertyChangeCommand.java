package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.ui.editor.ICommand;

/**
 * A command that performs no action and cannot be undone; it only
 * reports a server property change.
 */
public class PropertyChangeCommand implements ICommand {

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.ICommand#execute()
	 */
	public boolean execute() {
		// Reports success without changing any state; the command only carries a label and
		// description.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.ICommand#canUndo()
	 */
	public boolean canUndo() {
		// Marks the command as not undoable; undo below has no effect.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.ICommand#undo()
	 */
	public void undo() {
		// does nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.ICommand#getLabel()
	 */
	public String getLabel() {
		// Like the description, this falls back to "!key!" when the bundle lacks the entry.
		return EditorMessages.getString("PropertyChangeCommand.Server_property_change_1");
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.ui.editor.ICommand#getDescription()
	 */
	public String getDescription() {
		return EditorMessages.getString("PropertyChangeCommand.Changed_a_server_property_2");
	}

}

// Stand-in for the host's server editor command manager: runs the changes of a server resource.
package com.ibm.etools.server.ui.internal.editor;

import java.util.ArrayList;
import java.util.List;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.etools.server.ui.editor.ICommandManager;

/**
 * Runs the changes of one resource; dirty from a change until the resource is saved.
 */
public class CommandManager implements ICommandManager {
	private final List listeners = new ArrayList();
	private boolean dirty;

	/**
	 * Told when the dirty state changes.
	 */
	public interface IDirtyListener {
		public void dirtyChanged(boolean dirty);
	}

	public void addDirtyListener(IDirtyListener listener) {
		listeners.add(listener);
	}

	public void executeCommand(ICommand command) {
		if (command.execute())
			setDirty(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean value) {
		if (dirty == value)
			return;
		dirty = value;
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((IDirtyListener) copy[i]).dirtyChanged(value);
	}
}

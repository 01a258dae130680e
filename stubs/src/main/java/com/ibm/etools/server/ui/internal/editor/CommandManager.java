// Stand-in for the host's server editor command manager: runs the changes of a server resource and
// keeps them for undo and redo.
package com.ibm.etools.server.ui.internal.editor;

import java.util.ArrayList;
import java.util.List;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.etools.server.ui.editor.ICommandManager;

/**
 * The undo and redo stacks of one resource; dirty from a change until the resource is saved.
 */
public class CommandManager implements ICommandManager {
	private final List undoList = new ArrayList();
	private final List redoList = new ArrayList();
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
		if (!command.execute())
			return;
		if (command.canUndo())
			undoList.add(command);
		else
			undoList.clear();
		redoList.clear();
		setDirty(true);
	}

	public void undo() {
		if (undoList.isEmpty())
			return;
		ICommand command = (ICommand) undoList.remove(undoList.size() - 1);
		command.undo();
		redoList.add(command);
		setDirty(true);
	}

	public void redo() {
		if (redoList.isEmpty())
			return;
		ICommand command = (ICommand) redoList.remove(redoList.size() - 1);
		command.execute();
		undoList.add(command);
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

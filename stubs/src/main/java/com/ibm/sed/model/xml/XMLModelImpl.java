// Stand-in for the host's XML model implementation: the DOM of a file or text, written back as text;
// a change of the DOM (setting a value it already has is none) makes it dirty and is told to its
// state listeners.
package com.ibm.sed.model.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.MutationEvent;

import com.ibm.sed.flatmodel.FlatModel;
import com.ibm.sed.flatmodel.events.IFlatModelListener;
import com.ibm.sed.model.IModelStateListener;
import com.ibm.sed.model.ModelManager;
import com.ibm.sed.undo.StructuredTextUndoManager;

/**
 * An XML model.
 */
public class XMLModelImpl implements XMLModel {
	private XMLDocumentImpl document = new XMLDocumentImpl();
	private IFile file;
	private ModelManager manager;
	private int users;
	private boolean dirty;
	private final List stateListeners = new ArrayList();
	private final StructuredTextUndoManager undoManager = new StructuredTextUndoManager();
	private int changing;

	void setDocument(XMLDocumentImpl value) {
		document = value;
		document.addChangeListener(new EventListener() {
			public void handleEvent(Event event) {
				MutationEvent change = (MutationEvent) event;
				boolean same = change.getNewValue() != null && change.getNewValue().equals(change.getPrevValue());
				if (changing == 0 && !same) {
					aboutToChangeModel();
					changedModel();
				}
			}
		});
	}

	public void addModelStateListener(IModelStateListener listener) {
		if (!stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	public void removeModelStateListener(IModelStateListener listener) {
		stateListeners.remove(listener);
	}

	public StructuredTextUndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Ties the model to its file and the manager sharing it.
	 */
	public void setFile(IFile value, ModelManager owner) {
		file = value;
		manager = owner;
	}

	public void addUser() {
		users++;
	}

	public XMLDocument getDocument() {
		return document;
	}

	/**
	 * Changes between this and changedModel are told once, at the end.
	 */
	public void aboutToChangeModel() {
		if (changing++ == 0) {
			Object[] list = stateListeners.toArray();
			for (int i = 0; i < list.length; i++)
				((IModelStateListener) list[i]).modelAboutToBeChanged(this);
		}
	}

	public void changedModel() {
		if (changing > 0 && --changing > 0)
			return;
		setDirtyState(true);
		Object[] list = stateListeners.toArray();
		for (int i = 0; i < list.length; i++)
			((IModelStateListener) list[i]).modelChanged(this);
	}

	public FlatModel getFlatModel() {
		return new FlatModel() {
			public String getText() {
				return XMLText.write(document, "UTF-8");
			}

			/**
			 * Changes are told to the model's state listeners; flat model events are not sent.
			 */
			public void addModelChangedListener(IFlatModelListener listener) {
			}

			/**
			 * Nothing to remove: addModelChangedListener keeps no listener.
			 */
			public void removeModelChangedListener(IFlatModelListener listener) {
			}
		};
	}

	public boolean isDirty() {
		return dirty;
	}

	public void releaseFromEdit() {
		release();
	}

	public void releaseFromRead() {
		release();
	}

	private void release() {
		if (--users <= 0 && manager != null)
			manager.forget(file);
	}

	public void save() throws IOException, CoreException {
		if (file == null)
			return;
		file.setContents(new ByteArrayInputStream(getFlatModel().getText().getBytes("UTF-8")), true, true, null);
		setDirtyState(false);
	}

	public void setDirtyState(boolean value) {
		boolean changed = dirty != value;
		dirty = value;
		Object[] list = changed ? stateListeners.toArray() : new Object[0];
		for (int i = 0; i < list.length; i++)
			((IModelStateListener) list[i]).modelDirtyStateChanged(this, value);
	}
}

// Stand-in for the host's XML model implementation: the DOM of a file or text, written back as text.
package com.ibm.sed.model.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.sed.flatmodel.FlatModel;
import com.ibm.sed.model.ModelManager;

/**
 * An XML model.
 */
public class XMLModelImpl implements XMLModel {
	private XMLDocumentImpl document = new XMLDocumentImpl();
	private IFile file;
	private ModelManager manager;
	private int users;
	private boolean dirty;

	void setDocument(XMLDocumentImpl value) {
		document = value;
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

	public void aboutToChangeModel() {
	}

	public void changedModel() {
		dirty = true;
	}

	public FlatModel getFlatModel() {
		return new FlatModel() {
			public String getText() {
				return XMLText.write(document, "UTF-8");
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
		dirty = false;
	}

	public void setDirtyState(boolean value) {
		dirty = value;
	}
}

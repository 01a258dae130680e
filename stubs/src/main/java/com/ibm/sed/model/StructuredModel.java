// Stand-in for the host's structured model: a parsed document shared by editors and tools.
package com.ibm.sed.model;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;

import com.ibm.sed.flatmodel.FlatModel;
import com.ibm.sed.undo.StructuredTextUndoManager;

/**
 * A model of a file or text; each getModelFor... is matched by a release.
 */
public interface StructuredModel {
	public void addModelStateListener(IModelStateListener listener);

	public void aboutToChangeModel();

	public void changedModel();

	public FlatModel getFlatModel();

	public StructuredTextUndoManager getUndoManager();

	public boolean isDirty();

	public void releaseFromEdit();

	public void releaseFromRead();

	public void removeModelStateListener(IModelStateListener listener);

	/**
	 * Writes the text to the file the model was loaded from.
	 */
	public void save() throws IOException, CoreException;

	public void setDirtyState(boolean dirty);
}

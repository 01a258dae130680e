// Stand-in for the host's holder of an XML editor's dirty state.
package com.ibm.etools.sed.tabletree.util;

import org.eclipse.core.resources.IFile;

import com.ibm.sed.model.StructuredModel;

/**
 * Reads and sets the dirty state of an editor's model and file; the stand-in's editors read it from
 * the model itself, so nothing is kept.
 */
public class XMLEditorState {
	public void setModel(StructuredModel model) {
	}

	public void setModelFile(IFile file) {
	}
}

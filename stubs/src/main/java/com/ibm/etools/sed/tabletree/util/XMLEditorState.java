// Stand-in for the host's holder of an XML editor's model and file.
package com.ibm.etools.sed.tabletree.util;

import org.eclipse.core.resources.IFile;

import com.ibm.sed.model.StructuredModel;

/**
 * The model an editor shows and the file it came from.
 */
public class XMLEditorState {
	private StructuredModel model;
	private IFile file;

	public StructuredModel getModel() {
		return model;
	}

	public IFile getModelFile() {
		return file;
	}

	public void setModel(StructuredModel value) {
		model = value;
	}

	public void setModelFile(IFile value) {
		file = value;
	}
}
